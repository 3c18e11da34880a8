/*
 * Sends the current order of the card's background pictures to the server. updateCoverOrder builds
 * one MediaCardDetail per gridItems entry, with the entry's "item_mid" as media id and its list
 * index as sequence. It sends them with a fresh token and a timestamp, then logs the reply.
 * handleOrderResult passes the reply to handleSaveResponse with finishOnSave set to true.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.MediaCardDetail;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class UpdateCoverOrderTask extends BackgroundTask {
    final EditMyCardInfoActivity activity;

    UpdateCoverOrderTask(EditMyCardInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public String updateCoverOrder() {
        // The token is fetched again before the request is built.
        activity.token = AppConfig.getToken(activity);
        String timestamp = String.valueOf(System.currentTimeMillis());
        List<MediaCardDetail> list = new ArrayList<>();
        // The sequence is the position in gridItems. Example: ids a, "", c give (a, 0), ("", 1),
        // (c, 2); cleared slots carry an empty id because DeleteCoverTask writes "" into item_mid.
        for (int i = 0; i < activity.gridItems.size(); i++) {
            // Each entry must be a map whose "item_mid" is a String or null, or the cast to String
            // throws ClassCastException.
            HashMap<String, Object> item = (HashMap) activity.gridItems.get(i);
            MediaCardDetail detail = new MediaCardDetail();
            detail.setMediaId((String) item.get("item_mid"));
            detail.setSequence(i);
            list.add(detail);
        }
        String result = PersonCenterHandle.updateMediaCardDetail(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.fromId, activity.imsi, activity.imei, activity.token, timestamp, list);
        Log.e("logcat", String.valueOf(result));
        AppLogger.writeDailyLog(GlobalContext.getInstance(), activity.logPath, activity.logFileName,
                "调整名片的背景图顺序：" + result, true);
        return result;
    }

    @Override
    public void onResult(Object result) {
        handleOrderResult((String) result);
    }

    @Override
    public Object doInBackground() {
        return updateCoverOrder();
    }

    public void handleOrderResult(String orresult) {
        System.out.println("EditCardResult=" + orresult);
        // True here, where SubmitCardTask and SetCoverTask2 set false before the same
        // handleSaveResponse call.
        activity.finishOnSave = true;
        activity.handleSaveResponse(orresult);
    }
}
