/*
 * Asks the server to delete one uploaded voice record. When the reply's retcode is "0", it clears
 * the activity's record fields and redraws the screen. The url passed in is the message id given
 * by VoiceDeleteClickListener. buildDeleteRequest runs in the background with the IMSI, IMEI and
 * token read from AppConfig, and handleDeleteResult then receives its reply.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteMediaTask2 extends com.rallevel.vxin.notice.utils.BackgroundTask {

    final VoiceDeleteClickListener owner;
    private final String           url;

    DeleteMediaTask2(VoiceDeleteClickListener owner, Context activityName,
                     String url) {
        super(activityName);
        this.owner = owner;
        this.url = url;
    }

    public String buildDeleteRequest() {
        String result = "";

        Log.d("logcat", "upload=" + this.owner.activity.uploadUrl);

        String host = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"); // 地址
        String imsi = AppConfig.getImsi(this.owner.activity); // IMSI
        String imei = AppConfig.getImei(this.owner.activity); // IMEI
        String token = AppConfig.getToken(this.owner.activity); // Token
        // The request id is the millisecond clock written as a decimal string.
        String msgId = System.currentTimeMillis() + "";

        result = PersonCenterHandle.deleteMedia(host, url, this.owner.activity.myId, imsi, imei, token,
                msgId);
        return result;
    }

    @Override
    public void onResult(Object result) {
        handleDeleteResult((String) result);
    }

    public void handleDeleteResult(String result) {
        Log.d("logcat", "del_result：" + result);
        // The raw reply goes to the daily log before parsing, so failed replies are logged too.
        AppLogger.writeDailyLog(GlobalContext.getInstance(), owner.activity.logPath, owner.activity.logTag, "删除服务器录音结果："
                + result, true);
        try {
            // A reply that is not JSON or lacks retcode throws JSONException, caught below, and
            // nothing is cleared.
            JSONObject json = new JSONObject(result);
            String code = json.getString("retcode");
            // Any code other than "0" leaves every field as it was and shows no toast.
            if ("0".equals(code + "")) {
                // 提示删除成功

                Toast.makeText(this.owner.activity.getApplicationContext(), "删除成功", Toast.LENGTH_LONG)
                        .show();
                // The id, path, time and flag are all cleared before refreshRecordState, so the
                // redraw shows no record.
                this.owner.activity.messageMid = "";
                this.owner.activity.voicePath = "";
                this.owner.activity.messageTime = 0;
                this.owner.activity.isHaveVoiceRecord = false;
                this.owner.activity.refreshRecordState();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Object doInBackground() {
        return buildDeleteRequest();
    }

}
