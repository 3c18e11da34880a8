/*
 * Uploads a chosen avatar image in the background and applies the server reply on the main thread.
 * uploadAvatar sends the file at filePath with the activity's login number, token and device
 * identifiers through PersonPostsHandle.upload and returns the raw reply. onPostExecute passes
 * that reply to handleUploadResult. A retcode of "0" stores the path and media id and redraws the
 * avatar; any other code writes a log entry and shows a toast.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图像上传任务
 */
class AvatarUploadTask extends BackgroundTask
{
	final EditMyCardActivity activity;
	private final String		filePath;

	AvatarUploadTask(EditMyCardActivity activity, Context context, String filePath)
	{
		super(context);
		this.activity = activity;
		this.filePath = filePath;
	}

	public String uploadAvatar() throws JSONException
	{
		File tempFile = new File(filePath);

        JSONObject json = new JSONObject();
        json.put("X", "");
        json.put("Y", "");
        json.put("sequence", "");
        json.toString();

        String fromid = activity.loginMobile;
        Log.v("logcat", "uploadTouxiang=" + activity.uploadUrl + ";upload=" + ";fromid:"
                + activity.loginMobile + ";toid:" + activity.loginMobile + ";pic_path:" + filePath
                + ";mediadetail=" + "");

        String result_upload = PersonPostsHandle.upload(activity.uploadUrl,
                activity.loginMobile, fromid, activity.emptyText, activity.token,
                activity.imsi, activity.imei, "", tempFile, 1,
                null);

		// Returns the server's raw reply string; it is parsed later by handleUploadResult on the
		// main thread.
		return result_upload;
	}

	@Override
	public void onPostExecute(Object result)
	{
		handleUploadResult((String) result);
	}

	public void handleUploadResult(String result)
	{
		try
		{
			// A reply that is not JSON, or that lacks retcode, ret or mediaId, throws
			// JSONException and lands in the catch, which only logs and shows no toast.
			JSONObject reply = new JSONObject(result);
			String retcode = String.valueOf(reply.getString("retcode"));
			Log.v("logcat",  "上传图片result:" + result);

			if ("0".equals(retcode))
			{
				activity.picPath = filePath;
				activity.homepageFlag = true;
                activity.mediaId = reply.getJSONObject("ret").getString("mediaId");
                HeadImageLoader.displayHeadImage(activity.context, "",
                        filePath, activity.avatarView, null,
                        Integer.valueOf(R.drawable.n_default_head_install));
                // The fragment can be null; in that case only the activity's fields and the avatar
                // view are updated.
                if(activity.personCenterFragment != null) {
                    activity.personCenterFragment.setHeadPortrait(activity.mediaId);
                }
			}
			else
			{
                AppLogger.writeLogToFile(activity.context, "card", "上传头像失败。");
                Toast.makeText(activity.context, "上传图片失败", Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
            AppLogger.writeLogToFile(activity.context, "card", "上传头像：" + e.getMessage());
		}
	}

	@Override
	public Object doInBackground() throws JSONException
	{
		return uploadAvatar();
	}
}
