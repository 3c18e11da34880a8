/*
 * Downloads the company card for the activity's companyId in a background task, then on the result
 * callback caches and parses the reply and refreshes the company views. fetchCompanyCard stamps a
 * new messageId on the activity and stores the reply in tempText before returning it, so both
 * fields are written on the worker side.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class CompanyCardSyncTask extends com.rallevel.vxin.notice.utils.BackgroundTask {

    final CardShowActivity activity;

    CompanyCardSyncTask(CardShowActivity activity, Context activityName) {
        super(activityName);
        this.activity = activity;

    }

    public String fetchCompanyCard() {
        activity.messageId = System.currentTimeMillis() + "";
        String host = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
        this.activity.tempText = PersonCenterHandle.synchroCompanyCard(host,
                activity.companyId, this.activity.userPhone, activity.imsi,
                activity.imei, this.activity.token, activity.messageId);
        Log.v("logcat", "request messageId=" + activity.messageId);
        return this.activity.tempText;
    }

    @Override
    public void onResult(Object result) {
        handleCompanyXml((String) result);

    }

    public void handleCompanyXml(String strDownloadXml) {
        Log.v("logcat", "xml=" + strDownloadXml);
        // A null or empty reply is only printed; cached prefs and views stay unchanged.
        if (strDownloadXml == null || strDownloadXml.equals("")) {
            System.out.println("空");
        } else {
            System.out.println("server company Xml=" + strDownloadXml);
            // The reply is stored twice: once under the current user's phone plus "companyinfo",
            // and after parsing under the card's own number, which is phone for a company and
            // contactPhone otherwise.
            activity.cardDbHelper.putPref(AppConfig.getPhone(this.activity.context)
                    + "companyinfo", strDownloadXml);
            activity.parseCompanyCardXml(strDownloadXml);
            if (activity.isCompany) {
                activity.cardDbHelper.putPref(this.activity.phone, strDownloadXml);
            } else {
                activity.cardDbHelper.putPref(this.activity.contactPhone,
                        strDownloadXml);
            }
            // Refresh comes last, after parsing has set the activity fields it draws from.
            this.activity.refreshCompanyViews();
        }
    }

    @Override
    public Object doInBackground() {
        return fetchCompanyCard();
    }

}
