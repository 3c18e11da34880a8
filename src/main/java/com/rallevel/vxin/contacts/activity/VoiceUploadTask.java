/*
 * Uploads a recorded voice clip to activity.uploadUrl in the background and closes the voice
 * screen when the server accepts it. uploadVoice reads the sender credentials from AppConfig,
 * sends messageTime as the JSON media detail and posts the file. onPostExecute passes the reply to
 * onUploadResult, which logs it. On retcode "0" it stores the returned mediaId in messageMid
 * before calling finishWithResult, and any other outcome leaves the screen open.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class VoiceUploadTask extends BackgroundTask {

    final CardVoiceActivity activity;
    private final String filePath;

    VoiceUploadTask(CardVoiceActivity activity, Context context, String filePath) {
        super(context);
        this.activity = activity;
        this.filePath = filePath;
    }

    public String uploadVoice() throws JSONException {
        File file = new File(filePath);
        JSONObject json = new JSONObject();
        // messageTime is the only key in the media detail, stored under "time".
        json.put("time", activity.messageTime);
        String mediaDetail = json.toString();

        Log.d("logcat", "upload=" + activity.uploadUrl);
        String id = AppConfig.getPhone(activity);
        String imsi = AppConfig.getImsi(activity);
        String imei = AppConfig.getImei(activity);
        String token = AppConfig.getToken(activity);
        String sequence = System.currentTimeMillis() + "";

        return PersonPostsHandle.upload(activity.uploadUrl, id, activity.toId, activity.userType, token, imsi,
                imei, mediaDetail, file, 3, null);
    }

    @Override
    public void onPostExecute(Object result) {
        String reply = (String) result;
        onUploadResult(reply);
    }

    public void onUploadResult(String reply) {

        Log.d("logcat", "上传result：" + reply);
        AppLogger.writeDailyLog(GlobalContext.getInstance(), activity.logPath, activity.logTag, "上传result" + reply, true);
        JSONObject response;
        try {
            response = new JSONObject(reply);

            String code = response.getString("retcode");
            String retcode = String.valueOf(code);

            // ret is read before retcode is checked, so a reply without a ret object ends in the
            // catch even when the code is "0".
            JSONObject jsonObject = response.getJSONObject("ret");

            // A nonzero code shows nothing and does not finish the screen.
            if ("0".equals(retcode)) {

                Toast.makeText(activity.getApplicationContext(), "上传成功", Toast.LENGTH_LONG).show();

                activity.messageMid = jsonObject.getString("mediaId");
                activity.finishWithResult();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object doInBackground() throws JSONException {
        return uploadVoice();
    }
}
