/*
 * Uploads app log files to the portal server one at a time. startUpload collects the files in the
 * log directory whose names mark them as outdated, sets the static uploading flag and sends the
 * first one. Each HTTP reply reaches UploadCallback, which reports a MediaTask result through
 * sendResult. UploadHandler then advances currentIndex and calls uploadFile for the next file, and
 * after the last file it clears the flag. A file that uploads successfully is moved to the
 * uploaded-log directory. scheduleUpload registers a repeating alarm broadcast that is meant to
 * start these uploads.
 */
package com.rallevel.vxin.app.upload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.clock.scf.xin.R;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.persondynamic.model.MediaTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.DateUtils2;
import com.rallevel.vxin.utils.storage.log.LogFiles;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序错误日志上传工具类
 * 
 */
public class LogUploader {

	/**
	 * Computed once when the class is initialised, so a later change to AppConfig.serverIp does
	 * not reach this URL.
	 */
	public static final String UPLOAD_URL = "http://" + AppConfig.serverIp
			+ ":8181/portal/api/uploadLog";

	/**
	 * Singleton. Only the context passed on the first getInstance call is kept, and later contexts
	 * are ignored.
	 */
	private static LogUploader instance = null;
	private Context context;

	/**
	 * Blocks a second batch from starting. Only UploadHandler clears it, once the last pending
	 * file has reported.
	 */
	public static boolean uploading = false;
	/**
	 * pendingFiles and currentIndex are package-visible so that UploadHandler can walk the batch.
	 */
	List pendingFiles = new ArrayList();
	int currentIndex = 0;

	/**
	 * Created with the default Handler constructor, so it binds to the Looper of the thread that
	 * first calls getInstance.
	 */
	private Handler handler = new UploadHandler(this);

	private LogUploader(Context context) {
		this.context = context;

	}

	public static LogUploader getInstance(Context context) {
		if (instance == null) {
			instance = new LogUploader(context);
		}
		return instance;
	}

	/**
	 * Without a network it posts status -2 and sends nothing, which still lets UploadHandler move
	 * on to the next file.
	 */
	void uploadFile(MediaItem file) {
		// 发送文件
		MediaTask result = new MediaTask();
		if (!NetworkUtils.isNetworkAvailable(context)) {
			result.setStatus("-2");
			sendResult(result);
			return;
		}

		String imsi = AppConfig.getImsi(context);
		String imei = AppConfig.getImei(context);
		String token = AppConfig.getToken(context);
		String fromuser = AppConfig.getPhone(context);

		// The query has the form
		// ?signature=fromid:P,imsi:S,imei:E,token:T&toUser=type:0,id:P&timestamp=millis, where P
		// is the user's own phone number.
		String url = new StringBuilder().append(UPLOAD_URL)
				.append("?signature=").append("fromid:").append(fromuser)
				.append(",imsi:").append(imsi).append(",imei:").append(imei)
				.append(",token:").append(token).append("&toUser=")
				.append("type:").append(0 + "").append(",id:").append(fromuser)
				.append("&timestamp=").append(System.currentTimeMillis())
				.toString();

		// The token is masked before logging by replacing the exact ",token:"+token substring.
		AppLogger.logVerbose("mxs", "上传媒体url="+url.replace(",token:" + token, ",token:***"));
		RequestParams params = new RequestParams();
		// Every log file is attached as attach[0] and declared as image/jpeg.
		params.addBodyParameter("attach[0]", new File(file.getPath()),
				"image/jpeg");

		params.addBodyParameter("type", String.valueOf(file.getType()));

		// The JSON device description is stored on the item and then sent as the mediaDetail
		// field.
		file.setDetail(buildDeviceInfo());
		params.addBodyParameter("mediaDetail", file.getDetail());

		HttpUtils httpClient = HttpClientHolder.getHttpUtils();

		httpClient.send(HttpMethod.POST, url, params, new UploadCallback(this,file,result));
	}

	/**
	 * what is always 0, and the status travels only in obj, so UploadHandler advances the batch
	 * whatever the outcome.
	 */
	void sendResult(MediaTask result) {
		Message message = new Message();
		message.what = 0;
		message.obj = result;
		handler.sendMessage(message);
	}

	/**
	 * A name is split on "_". Its first piece is compared with the current version name, and its
	 * last piece with today's yyyyMMdd plus ".txt". If V is the current version and D is today,
	 * "V_x_D.txt" is not outdated, while any other version or date makes it outdated. A name
	 * without "_" is never outdated.
	 */
	private boolean isOutdated(String errorFileName) {
		boolean ret = false;

		if (errorFileName.contains("_")) {
			String[] arrays = errorFileName.split("_");
			String dateNow = DateUtils2.formatCurrentTime("yyyyMMdd") + ".txt";
			String empnoF = arrays[0];
			String dateF = arrays[arrays.length - 1];

			if (!dateF.equalsIgnoreCase(dateNow)
					|| !empnoF.equals(AppUtils.getVersionName(context) + "")) {
				ret = true;
			}
		}

		return ret;
	}

	// 上传成功后把日志文件移到已上传目录
	final void moveToUploaded(MediaItem file) {
		try {
			File source = new File(file.getPath());
			LogFiles.copyFile(source,
					new File(LogFiles.getUploadedLogDir() + "/" + file.getName()));
			source.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only regular files directly inside the log directory are considered, and each outdated one
	 * is tagged with type 1 and its file name. The result is an empty list when the directory is
	 * missing or listFiles returns null.
	 */
	private List collectLogFiles() {
		List list = new ArrayList();
		File dir = new File(LogFiles.getLogDir());
		new ArrayList();
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (!files[i].isDirectory()) {
						MediaItem item = new MediaItem(files[i].getAbsolutePath(), 100);
						if (isOutdated(files[i].getName())) {
							item.setType(1);
							item.setName(files[i].getName());
							list.add(item);
						}
					}
				}
				return list;
			}
		}
		return list;
	}

	/**
	 * If a put throws JSONException, the keys added before it are still returned.
	 */
	private String buildDeviceInfo() {
		JSONObject info = new JSONObject();
		try {
			info.put("model", Build.MODEL);
			info.put("version", AppUtils.getVersionName(context));
			info.put("appCode", "GZSCF2015");
			info.put("appName", context.getString(R.string.app_name));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}

	/**
	 * Does nothing when there is no network, when there are no outdated files, or while a batch is
	 * already uploading.
	 */
	public void startUpload() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			pendingFiles = collectLogFiles();
			if (pendingFiles.size() != 0 && !uploading) {
				uploading = true;
				currentIndex = 0;
				uploadFile((MediaItem) pendingFiles.get(currentIndex));
			}
		}
	}

	// 每4小时触发一次日志上传广播
	public void scheduleUpload() {
		// The first trigger is the current elapsedRealtime, so the alarm fires right away and then
		// every 14400000 ms. Cancelling the matching PendingIntent first removes any alarm
		// scheduled earlier.
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.rallevel.vxin.ACTION_UPLOAD_LOG");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.cancel(pendingIntent);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), 14400000L, pendingIntent);
	}

}
