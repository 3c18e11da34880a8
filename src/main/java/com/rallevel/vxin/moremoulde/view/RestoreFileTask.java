/*
 * Uploads a local backup file to the server in the background. If the reply's retcode is "0", a
 * second background task records the returned media id as a BackupRequest, and a recorded backup
 * ends in activity.startMessageSync. Each failure branch dismisses the loading dialog and shows
 * the same toast. The local file is deleted once the reply parses and holds a retcode.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.zentarel.group.data.bean.AdvResponse;
import com.zentarel.group.backup.cloud.model.BackupRequest;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.DialogUtils;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class RestoreFileTask extends BackgroundTask {
    final CloudBackupActivity activity;
     /**
      * Deleted after the upload reply is read. Its name is still used afterwards, which works
      * because File only holds the path.
      */
     private final File file;

    RestoreFileTask(final CloudBackupActivity activity, final Context context, final File file) {
        super(context);
        this.activity = activity;
        this.file = file;
    }

    public String uploadBackup() throws JSONException {

        // Location fields are sent empty; the JSON text becomes the location argument of the
        // upload.
        JSONObject json = new JSONObject();

        json.put("X", "");
        json.put("Y", "");

        String locationStr = json.toString();

        String mSubscribeId = AppConfig.getSubscribeId(activity.context); // 用户识别码
        String mObjectId = AppConfig.getObjectId(activity.context);  // 用户识别码
        String mToken = AppConfig.getToken(activity.context); // 用户的Token

        // IP地址
        String ip = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");

        // Blocking call on the background thread; its String reply is handed to onComplete.
        final String result = PersonPostsHandle.uploadIp(ip,
                (AppConfig.getUserId(activity.context)), "", "", mToken,
                mSubscribeId, mObjectId, locationStr, file, 5, null);
        return result;

    }

    @Override
    public void onComplete(final Object result) {
        onUploadResponse((String) result);
    }

    public void onUploadResponse(final String result) {

        Log.d("logcat", "云备份result：" + result);

        JSONObject jo;
        String retcode;
        try {
            // A non-JSON reply, or one without "retcode", throws JSONException before the delete
            // below. The file is then kept, and the catch shows the failure toast.
            jo = new JSONObject(result);
            retcode = jo.getString("retcode") + "";
            Log.v("logcat", "云备份result:" + result);
            file.delete();
            if ("0".equals(retcode)) {

                String mediaId = jo.getJSONObject("ret").getString("mediaId");
                final BackupRequest backupRequest = new BackupRequest();
                backupRequest.setMediaId(mediaId);
                backupRequest.setFileName(file.getName());
                backupRequest.setUserId(AppConfig.getUserId(activity.context));
                backupRequest.setObjectId(AppConfig.getObjectId(activity.context));
                // The device label is the manufacturer and model joined by one space.
                backupRequest.setDevice(Build.MANUFACTURER + " " + Build.MODEL);
                backupRequest.setType(activity.type);

                // The backup is recorded on the server off the UI thread; its reply is handled back on it.
                BackgroundTask task = new BackgroundTask(activity.context) {
                    @Override
                    public Object runInBackground() {
                        return BackupManager.uploadBackup(activity.context, backupRequest);
                    }

                    @Override
                    public void onComplete(final Object result) {
                        final AdvResponse response = (AdvResponse) result;

                        // Code "1" means recorded: the cloud info is reloaded through
                        // startMessageSync before the dialog closes. Any other code falls through
                        // to the failure toast.
                        if (response.getCode().equals("1")) {
                            activity.startMessageSync();
                            DialogUtils.dismissLoadingDialog();
                            return;

                        }
                        DialogUtils.dismissLoadingDialog();
                        Toast.makeText(activity.context, "云备份失败，请稍后重试!", Toast.LENGTH_SHORT).show();
                    }
                };
                // The outer loading dialog stays up until this inner task finishes, so the inner
                // task shows no progress of its own.
                task.setShowProgress(false);
                task.execute();
                return;
            }

            DialogUtils.dismissLoadingDialog();
            Toast.makeText(activity.context, "云备份失败，请稍后重试!", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtils.dismissLoadingDialog();
            Toast.makeText(activity.context, "云备份失败，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Object runInBackground() throws JSONException {
        return uploadBackup();
    }

}
