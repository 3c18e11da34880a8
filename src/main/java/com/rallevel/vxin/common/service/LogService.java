package com.rallevel.vxin.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.DateUtils2;
import com.rallevel.vxin.utils.storage.log.LogFiles;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Saves the app's log (logcat of this process) into the device log file of the day,
 * "<versionName>_<yyyyMMdd>.txt" in the log folder, which LogUploader sends once it is outdated.
 * Started by InitDataActivity, stopped at logout.
 */
public class LogService extends Service {
	private Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(new Runnable() {
				@Override
				public void run() {
					saveLog();
				}
			}, "LogService");
			worker.start();
		}
		return START_STICKY;
	}

	void saveLog() {
		String fileName = AppUtils.getVersionName(this) + "_" + DateUtils2.formatCurrentTime("yyyyMMdd") + ".txt";
		StringBuilder content = new StringBuilder();
		try {
			Process p = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time",
					"--pid=" + android.os.Process.myPid() });
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				content.append(line).append("\n");
			}
			in.close();
		} catch (Exception e) {
			content.append("logcat unavailable: ").append(e.getMessage());
		}
		LogFiles.writeDeviceLog(fileName, content.toString());
	}
}
