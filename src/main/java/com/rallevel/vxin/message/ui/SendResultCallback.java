/*
 * Receives progress and final results for a message sent from a ChatFragment. Progress reports
 * become ProgressRunnable posts on the fragment's UI handler. A final result is logged as a
 * request and response pair, copied field by field into the held message model, and the list is
 * refreshed. A result code of -1 replaces notification 520 with a send-failure notice whose tap
 * broadcasts an intent carrying this chat's details.
 */
package com.rallevel.vxin.message.ui;

import com.rallevel.vxin.message.utils.LegacyNotification;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.SendMessageHandler;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

class SendResultCallback implements ChatCallback {
    final ChatFragment fragment;
    private final MessageModel model;
    private final String sessionId;

    SendResultCallback(ChatFragment fragment, MessageModel model, String sessionId) {
        this.fragment = fragment;
        this.model = model;
        this.sessionId = sessionId;
    }

    @Override
    public void Download_cb(long max, long pos) {
        // Percent is pos over max scaled to 0 to 100, e.g. pos 30 of max 120 gives 25, with
        // integer division rounding down.
        int percent = (int) ((pos * 100) / max);
        // Zero percent is not posted, nor is any update for a model whose status is already 1 or
        // more.
        if (percent > 0 && model.getMsgStatus() < 1) {
            fragment.uiHandler.post(new ProgressRunnable(this, model, percent));
        }
    }

    @Override
    public void onResult(CallbackModel m) {
        // An upload stage report carries a model holding only the row id and its upload progress:
        // it goes to the progress bar and leaves the shown message as it is.
        if (((MessageModel) m.getResultData()).getMessageId() == null) {
            // uploadProgress is passed with max 100, so it is treated as a percentage already.
            Download_cb(100, ((MessageModel) m.getResultData()).getUploadProgress());
            return;
        }
        String requestString = "";
        String responseString = "";
        // Category 0 text messages log the handler's request XML and response; other categories
        // log the media path, description and ids.
        if (model.getCategory() == 0) {
            requestString = SendMessageHandler.getSmsxml();
            responseString = SendMessageHandler.getResponseString();
        } else {
            // This local shadows the field and refers to the result model.
            MessageModel model = (MessageModel) m.getResultData();
            requestString = "富媒体类型：" + model.getCategory() + " 路径： "
                    + model.getMediaResource();
            responseString = "富媒体返回：" + m.getDescription() + "  MedelId: " + model.getMediaContent() +
                    " messageId: " + model.getMessageId() + " MsgStatus= " + model.getMsgStatus();
        }
        String requestUrl = SendMessageHandler.getRequestString();
        String messageRequest = fragment.msgController.messageRequest_t;
        AppLogger.writeLogToFile(fragment.context,
                "imp", AppLogger.formatLogInfo(
                        0, requestUrl + "\n传入对象数据：\n" + messageRequest, requestString));
        AppLogger.writeLogToFile(fragment.context,
                "imp", AppLogger.formatLogInfo(
                        1, requestUrl, responseString));
        // Fields are copied into the existing object rather than replacing it, so anything holding
        // this model sees the result after the refresh.
        this.model.set_id(((MessageModel) m.getResultData()).get_id());
        this.model.setCategory(((MessageModel) m.getResultData()).getCategory());
        this.model.setContent(((MessageModel) m.getResultData()).getContent());
        this.model.setDay(((MessageModel) m.getResultData()).getDay());
        this.model.setMediaContent(((MessageModel) m.getResultData()).getMediaContent());
        this.model.setMediaResource(((MessageModel) m.getResultData()).getMediaResource());
        this.model.setMessageId(((MessageModel) m.getResultData()).getMessageId());
        this.model.setMsgStatus(((MessageModel) m.getResultData()).getMsgStatus());
        this.model.setMsgType(((MessageModel) m.getResultData()).getMsgType());
        this.model.setPhoneNumber(((MessageModel) m.getResultData()).getPhoneNumber());
        this.model.setReadType(((MessageModel) m.getResultData()).getReadType());
        this.model.setReceipt(((MessageModel) m.getResultData()).getReceipt());
        this.model.setSessionId(((MessageModel) m.getResultData()).getSessionId());
        this.model.setTime(((MessageModel) m.getResultData()).getTime());
        this.model.setWho(((MessageModel) m.getResultData()).getWho());
        this.model.setVoiceReadType(((MessageModel) m.getResultData()).getVoiceReadType());
        fragment.adapter.refresh(fragment.contacts);
        if (m.getResultCode() == -1) {
            Log.i("Orrin", "faile");
            NotificationManager notificationManager = (NotificationManager)
                    fragment.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any earlier notification under 520 is cancelled before the new one is posted under
            // the same id.
            notificationManager.cancel(520);
            int icon = R.drawable.logo;
            CharSequence tickerText = "消息发送不成功！" + m.getDescription();
            long when = System.currentTimeMillis();
            Intent intent = new Intent();
            // The tap broadcasts within this app's own package with the chat's extras, isNoRead 0
            // among them.
            intent.setAction("kakao.action.BringToFront").setPackage(fragment.context.getPackageName());
            intent.putExtra("contactName", fragment.contactName);
            intent.putExtra("groupId", fragment.groupId);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("contacts", fragment.contacts);
            intent.putExtra("sessionType", fragment.sessionType);
            intent.putExtra("isNoRead", 0);
            // Request code 520 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras each time; FLAG_IMMUTABLE stops whoever fires it from filling in extras.
            PendingIntent contentIntent = PendingIntent.getBroadcast(fragment.context,
                    520, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification();
            notification.tickerText = tickerText;
            notification.icon = icon;
            notification.when = when;
            // DEFAULT_ALL turns on the default sound, vibration and lights.
            notification.defaults = Notification.DEFAULT_ALL;
            LegacyNotification.setLatestEventInfo(notification, fragment.context, "提示",
                    "消息发送不成功！" + m.getDescription(), contentIntent);
            notificationManager.notify(520, notification);
        }
    }
}
