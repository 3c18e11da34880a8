/*
 * Receives start and pause commands through intents and keeps one DownloadTask per URL for the
 * service's lifetime. startDownload packs the extras that onStartCommand reads back under the same
 * keys. Action 1 starts a task and action 2 pauses it.
 */
package com.rallevel.vxin.personcenter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

public class DownloadService extends Service {

	/**
	 * Keyed by url. Entries are never removed, so a later command for the same url reuses the
	 * first task and ignores any new sizes or file name.
	 */
	private HashMap tasks = new HashMap();

	public static void startDownload(Context context, int do_action,
			long fileSize, long compeleteSize, String url, String fileName) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("do_action", do_action);
		intent.putExtra("do_url", url);
		intent.putExtra("fileSize", fileSize);
		intent.putExtra("compeleteSize", compeleteSize);
		intent.putExtra("fileName", fileName);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which Android can pass when it restarts the service, is passed to the
		// superclass without touching any task.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		DownloadTask task = null;
		String url = intent.getStringExtra("do_url");
		int do_action = intent.getIntExtra("do_action", -1);

		if (tasks.containsKey(url)) {
			task = (DownloadTask) tasks.get(url);
		} else {
			long fileSize = intent.getLongExtra("fileSize", -1);
			long compeleteSize = intent.getLongExtra("compeleteSize", -1);
			String fileName = intent.getStringExtra("fileName");
			task = new DownloadTask(this, fileSize, compeleteSize, url,
					fileName);
			tasks.put(url, task);
		}

		// Any other action, including the default -1 used when the extra is missing, only creates
		// or looks up the task.
		switch (do_action) {
		case 1:
			task.start();
			break;

		case 2:
			task.pause();
			break;

		default:
			break;
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
