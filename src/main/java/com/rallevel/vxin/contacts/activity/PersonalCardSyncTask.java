/*
 * Requests the personal card for the activity's contact number in a background task and passes a
 * non-empty reply to the activity's parser. fetchPersonalCard sets a fresh messageId and tempText
 * on the activity before returning the reply. handleCardXml receives that reply afterwards.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.UserCard;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.util.ArrayList;

class PersonalCardSyncTask extends com.rallevel.vxin.notice.utils.BackgroundTask {

    final CardShowActivity activity;

    PersonalCardSyncTask(CardShowActivity activity, Context activityName) {
        super(activityName);
        this.activity = activity;

    }

    public String fetchPersonalCard() {
        this.activity.messageId = System.currentTimeMillis() + "";
        ArrayList<UserCard> userCardList = new ArrayList<UserCard>();
        UserCard user = new UserCard();
        user.setMoblie(this.activity.contactPhone);
        // The request list holds one entry: the contact number with version -1.
        user.setVersion(-1);
        userCardList.add(user);
        String host = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
        String strDownloadXml = PersonCenterHandle.synchroPersonalCard(host,
                this.activity.userPhone, this.activity.imsi, this.activity.imei,
                this.activity.token, this.activity.messageId, userCardList);
        this.activity.tempText = strDownloadXml;
        Log.e("companyId", this.activity.companyId);
        // Only the request id goes to the daily log.
        AppLogger.writeDailyLog(GlobalContext.getInstance(), this.activity.logPath, this.activity.logTag, "synchroPersonalCard messageId=" + this.activity.messageId, true);
        Log.v("logcat", "request messageId=" + this.activity.messageId);
        return this.activity.tempText;
    }

    @Override
    public void onResult(Object result) {
        handleCardXml((String) result);

    }

    public void handleCardXml(String strDownloadXml) {
        Log.v("logcat", "synchroPersonalCard——xml=" + strDownloadXml);
        // A null or empty reply is dropped; only tempText, already set in the background, reflects
        // it.
        if (strDownloadXml == null || strDownloadXml.equals("")) {

        } else {
            Log.e("logcat", "PersonalCard Xml=" + strDownloadXml);

            // Parsing and any view updates are left to the activity.
            this.activity.parsePersonalCardXml(strDownloadXml);

        }
    }

    @Override
    public Object doInBackground() {
        return fetchPersonalCard();
    }

}
