/*
 * Bound service that loads the SMS thread list and keeps it current. onBind sets up the
 * repository, query task, handler and an observer on the SMS URI in that order, since the observer
 * needs the handler. requestThreads starts a query whose batches come back through the handler as
 * message 301; they are converted to maps and passed to the ThreadListCallback. Any SMS change
 * posts 302, which reruns requestThreads with the stored callback. Unbinding, destruction and low
 * memory cancel the running load.
 */
package com.rallevel.vxin.systemsms.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Telephony;

import com.clock.scf.xin.R;
import com.rallevel.vxin.systemsms.bean.SmsInfoParcelable;
import com.rallevel.vxin.systemsms.bean.SysMmsSmsThreadBean;
import com.rallevel.vxin.systemsms.callback.SmsResultCallback;
import com.rallevel.vxin.systemsms.observer.SmsContentObserver;
import com.rallevel.vxin.systemsms.provider.SmsRepository;
import com.rallevel.vxin.systemsms.task.SmsQueryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsBinderService extends Service implements SmsResultCallback {
	private SmsContentObserver observer;
	private Handler handler;
	private SmsQueryTask queryTask;
	/**
	 * Last callback given to requestThreads; the handler also uses it for 302 reloads.
	 */
	ThreadListCallback callback;
	/**
	 * Only index 0 is used, as the type value of every thread map.
	 */
	private int[] channelIcons = new int[] { R.drawable.channel_sms, R.drawable.channel_msg };

	private void ensureHandler() {
		if (handler == null) {
			handler = new SmsBinderHandler(this);
		}
	}

	/**
	 * Copies each thread into a map, putting the thread id under both "threadId" and "id". The
	 * passed list is cleared afterward, so the caller's list is empty on return. A null list gives
	 * an empty result.
	 */
	final List<Map<String, Object>> toThreadMaps(List<SysMmsSmsThreadBean> threads) {
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		if (threads != null) {
			for (SysMmsSmsThreadBean thread : threads) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("body", thread.getName());
				map.put("address", thread.getAddress());
				map.put("time", thread.getSnippet());
				map.put("type", channelIcons[0]);
				map.put("head", R.drawable.n_default_head);
				map.put("threadId", thread.getThreadId());
				map.put("id", thread.getThreadId());
				maps.add(map);
			}
			results.addAll(maps);
			threads.clear();
			return results;
		}
		return results;
	}

	@TargetApi(19)
	private void registerObserver() {
		if (observer == null) {
			// Needs ensureHandler to have run first, because the observer posts to this handler.
			observer = new SmsContentObserver(handler);
			getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, observer);
		}
	}

	/**
	 * Sets the repository's shared cancelled flag, which also stops loops begun by other users of
	 * the singleton, then cancels the current task with interruption.
	 */
	private void cancelLoading() {
		SmsRepository.getInstance().setCancelled(true);
		queryTask.cancel(true);
	}

	@Override
	public void onRefresh() {
		// Code 303 with null data signals a refresh instead of results.
		callback.onThreadsResult(null, 303);
	}

	public void requestThreads(ThreadListCallback cb) {
		callback=cb;
		// Cleared first so that an earlier cancel does not stop the new load at its first row.
		SmsRepository.getInstance().setCancelled(false);
		// A fresh task each time, since an AsyncTask instance can run only once.
		queryTask = new SmsQueryTask(this);
		queryTask.execute("refreshSysSmsThreadId",handler);
	}

	@Override
	public void onSmsLoaded(ArrayList smsInfo) {
	}

	@Override
	public void onThreadsLoaded(List<SysMmsSmsThreadBean> tthreads) {
		if (tthreads != null) {
			callback.onThreadsResult(toThreadMaps(tthreads), 301);
		}
	}

	@Override
	public void onChatLoaded(List<SmsInfoParcelable> sms) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		SmsRepository.init2(getApplicationContext());
		if (queryTask == null) {
			queryTask = new SmsQueryTask(this);
		}
		ensureHandler();
		registerObserver();
		return new SmsBinder(this);
	}

	@Override
	public void onDestroy() {
		cancelLoading();
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		cancelLoading();
		super.onLowMemory();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@TargetApi(14)
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		cancelLoading();
		return super.onUnbind(intent);
	}

}
