/*
 * Submits an edit of an attachment card to the server and reports the outcome on AddFileActivity.
 * doInBackground calls postResult, which reads the activity's session and card fields, sends them
 * through PersonPostsHandle.editContentType and logs the request and reply. onSuccess casts its
 * argument to String and passes it to handleResult. When the reply contains the success marker
 * text, the media list goes back to the caller with RESULT_OK and the activity finishes. Otherwise
 * the list is cleared and the parsed error code and message are shown.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.ParaIntStr;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class AddFileSubmitTask extends BackgroundTask{
    final AddFileActivity activity;
    AddFileSubmitTask(final AddFileActivity activity, final Context context){
        super(context);
        this.activity = activity;
    }
    public String postResult() {
        // The message id is the current time in milliseconds, written as a decimal string.
        String messageId = System.currentTimeMillis()+"";
        String ecID = AppConfig.getEcId(activity.context);
        String ECName = activity.cardTitle;
        String creatorMobile = activity.cardText;
        // An empty ParaIntStr is passed as the last argument, and nothing reads it after the call.
        ParaIntStr groupName = new ParaIntStr();
        String requestResult = PersonPostsHandle.editContentType(activity.serverHost, activity.phone, activity.imsi, activity.imei, activity.token,
                messageId, activity.cardType, ECName,creatorMobile, activity.mediaUpDetailList, "", "", 1,
                ecID, 2,activity.location, groupName);

        // The reply is logged; the request URL kept by the handler and the reply go to the "work"
        // log file, tagged 0 for request and 1 for reply.
        String urlStr = PersonPostsHandle.getRequestStr();
        Log.e("logcat", "editContentType\n" + requestResult);
        AppLogger.writeLogToFile(activity.context, "work", AppLogger.formatLogInfo(0, activity.serverHost, urlStr));
        AppLogger.writeLogToFile(activity.context, "work", AppLogger.formatLogInfo(1, activity.serverHost, requestResult));
        return requestResult;
    }
    @Override
    public void onSuccess(Object result) {
        handleResult((String) result);
    }
    public void handleResult(String requestResult) {
        // A null or empty reply counts as a network failure, and parseResponse is not called for
        // it.
        if(TextUtils.isEmpty(requestResult)){
            Toast.makeText(activity, "操作失败，返回为空，请检查网络连接", Toast.LENGTH_SHORT).show();
        }else{
            // This runs before the success check. The failure toast below reads activity.retCode
            // and activity.retMessage.
            activity.parseResponse(requestResult);
            if (requestResult.contains("成功")) {
                Toast.makeText(activity, "附件修改成功", Toast.LENGTH_SHORT).show();
                Intent data = new Intent();
                // The extra carries the same list object that was just submitted, so the caller
                // gets back the attachments as sent.
                data.putExtra("MediaUpDetailList", activity.mediaUpDetailList);
                activity.setResult(activity.RESULT_OK, data);
                activity.finish();
            } else {
                // On failure the list is emptied, so the activity no longer holds the attachments
                // it tried to submit.
                activity.mediaUpDetailList.clear();
                Toast.makeText(activity, "操作失败，错误码：" + activity.retCode + "，错误日志：" + activity.retMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public Object doInBackground() {
        return postResult();
    }
}
