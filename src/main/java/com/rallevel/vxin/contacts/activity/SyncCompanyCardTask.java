/*
 * Fetches a company card from the server and loads it into the card activity. syncCompanyCard
 * stores a millisecond timestamp as messageId, sends it with the company id and the activity's
 * credentials, and keeps the reply in cardText. handleSyncResult drops a null or empty reply.
 * Otherwise it caches the reply, parses it with parseCompanyCardXml and redraws with
 * fillCompanyView.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class SyncCompanyCardTask extends BackgroundTask {
    final CardMainActivity activity;

    SyncCompanyCardTask(CardMainActivity card_activity, Context context) {
        super(context);
        this.activity = card_activity;
    }

    public String syncCompanyCard() {
        // The current time in milliseconds doubles as the request's message id and stays on the
        // activity.
        activity.messageId = String.valueOf(System.currentTimeMillis());
        Log.e("companyId", activity.companyId);
        activity.cardText = PersonCenterHandle.synchroCompanyCard(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.companyId, activity.myPhone, activity.imsi, activity.imei, activity.token, activity.messageId);
        PersonCenterHandle.getRequestStr();
        return activity.cardText;
    }

    @Override
    public void onResult(Object result) {
        handleSyncResult((String) result);
    }

    @Override
    public Object doInBackground() {
        return syncCompanyCard();
    }

    public void handleSyncResult(String result) {
        Log.v("logcat", "xml=" + result);
        // A null or empty reply returns before any cache write, so earlier cached data stays in
        // place.
        if (result == null || result.equals("")) {
            System.out.println("空");
            return;
        }
        System.out.println("server company Xml=" + result);
        // The reply is cached under the local phone followed by "companyinfo". After parsing, it
        // is cached again under phone or contactPhone, chosen by isCompany.
        activity.cardCache.putPref(AppConfig.getPhone(activity.context) + "companyinfo", result);
        activity.parseCompanyCardXml(result);
        activity.cardCache.putPref(activity.isCompany ? activity.phone : activity.contactPhone, result);
        // Runs only after parseCompanyCardXml, so the view is filled from this reply.
        activity.fillCompanyView();
    }
}
