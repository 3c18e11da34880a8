/*
 * Runs the card edit request off the UI thread. doInBackground calls submitCard, which refreshes
 * the token, stamps the request with the current time and returns the server's reply. onResult
 * then passes that reply to handleSubmitResult. The five card strings are fixed at construction,
 * while the credentials are read from the activity when the request runs.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

/**
 * Sends the edited card fields and logs the reply. The reply then goes to
 * handleSaveResponse with finishOnSave false.
 */
class SubmitCardTask extends BackgroundTask {
    final EditMyCardInfoActivity activity;
    private final String cardId;
    private final String cardName;
    private final String email;
    private final String phone;
    private final String remark;

    /**
     * Argument order matters here: phone comes before email, and all five strings are sent as
     * given, with no check for null or empty.
     */
    SubmitCardTask(EditMyCardInfoActivity activity, Context context, String cardId, String cardName, String phone, String email, String remark) {
        super(context);
        this.activity = activity;
        this.cardId = cardId;
        this.cardName = cardName;
        this.phone = phone;
        this.email = email;
        this.remark = remark;
    }

    public String submitCard() {
        // The token is fetched again on every submit, before the request is
        // built.
        activity.token = AppConfig.getToken(activity);
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The card fields precede the activity's credentials, and remark is passed last, after the
        // timestamp.
        String result = PersonCenterHandle.editPersonalCard(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), this.cardId, this.cardName, this.phone, this.email, activity.fromId, activity.imsi, activity.imei, activity.token, timestamp, this.remark);
        // String.valueOf turns a null reply into the text "null", so neither log call fails on it.
        Log.e("logcat", String.valueOf(result));
        AppLogger.writeDailyLog(GlobalContext.getInstance(), activity.logPath, activity.logFileName,
                String.valueOf(result), true);
        return result;
    }

    @Override
    public void onResult(Object result) {
        handleSubmitResult((String) result);
    }

    @Override
    public Object doInBackground() {
        return submitCard();
    }

    public void handleSubmitResult(String sresult) {
        System.out.println("EditCardResult=" + sresult);
        // Set right before the call because UpdateCoverOrderTask writes true into the same shared
        // field.
        activity.finishOnSave = false;
        activity.handleSaveResponse(sresult);
    }
}
