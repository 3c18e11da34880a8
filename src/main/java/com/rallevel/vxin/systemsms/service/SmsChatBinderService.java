/*
 * Bound service that loads single conversations and the contact phone list in the background and
 * converts the results for callers. Each load method stores its callback, clears the repository's
 * cancelled flag and starts a new SmsQueryTask with this service as its SmsResultCallback. Results
 * are handled in onChatLoaded and onSmsLoaded: chat messages reach the ChatListCallback as maps
 * with code 301, and contact results go to the SmsListCallback unchanged. Unbinding or destruction
 * cancels the most recent task.
 */
package com.rallevel.vxin.systemsms.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.Telephony;

import com.clock.scf.xin.R;
import com.rallevel.vxin.systemsms.bean.SmsInfoParcelable;
import com.rallevel.vxin.systemsms.bean.SysMmsSmsThreadBean;
import com.rallevel.vxin.systemsms.callback.SmsResultCallback;
import com.rallevel.vxin.systemsms.provider.SmsRepository;
import com.rallevel.vxin.systemsms.task.SmsQueryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsChatBinderService extends Service implements SmsResultCallback {
	private SmsQueryTask queryTask;
	/**
	 * Shared by loadSmsInfo and loadChatMessages, so the callback from whichever was called last
	 * receives all chat results.
	 */
	private ChatListCallback callback;
	private SmsListCallback listCallback;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	private void cancelLoading() {
		SmsRepository.getInstance().setCancelled(true);
		// Only the latest task is cancelled here; earlier tasks still stop at their next row
		// through the shared flag.
		queryTask.cancel(true);
	}

	/**
	 * Body and address are read crosswise, mirroring how getLatestMessage stores them. direction
	 * holds the SMS status: 32 is pending, 64 is failed and 0 is complete. Any other value also
	 * shows as complete.
	 */
	private List toChatMaps(List<SmsInfoParcelable> allvalues) {
		List results = new ArrayList();
		for (SmsInfoParcelable values : allvalues) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("type", values.getType());
			map.put("body", values.getAddress());
			map.put("address", values.getBody());
			// For items built by getLatestMessage, "time" receives the HH:mm clock string and
			// "date" the day label, because those setters are crossed too.
			map.put("time", values.getDate());
			map.put("date", values.getTime());
			map.put("head", "");
			switch (values.getDirection()) {
			case Telephony.Sms.STATUS_PENDING:
				map.put("state", this.getResources().getString(R.string.sms_chat_pending));
				break;
			case Telephony.Sms.STATUS_FAILED:
				map.put("state", this.getResources().getString(R.string.sms_chat_failed));
				break;
			case 0:
				map.put("state", this.getResources().getString(R.string.sms_chat_complete));
				break;
			default:
				map.put("state", this.getResources().getString(R.string.sms_chat_complete));
				break;
			}

			results.add(map);
		}
		return results;
	}

	@Override
	public void onRefresh() {
	}

	public void loadPhoneInfo(SmsListCallback cb) {
		listCallback = cb;
		SmsRepository.getInstance().setCancelled(false);
		queryTask = new SmsQueryTask(this);
		queryTask.execute("getSysPhoneInfo");
	}

	public void loadSmsInfo(Long position, ChatListCallback cb) {
		if (position != null) {
			callback = cb;
			SmsRepository.getInstance().setCancelled(false);
			queryTask = new SmsQueryTask(this);
			// Runs on the thread pool, unlike loadChatMessages, which uses the default serial
			// executor. A null position starts nothing and keeps the old callback.
			queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "getSmsInfo", position);
		}
	}

	@Override
	public void onSmsLoaded(ArrayList smsInfo) {
		if (smsInfo != null) {
			listCallback.onSmsResult(smsInfo);
		}
	}

	@Override
	public void onThreadsLoaded(List<SysMmsSmsThreadBean> threads) {

	}

	public void loadChatMessages(Long threadId, ChatListCallback cb) {
		callback = cb;
		SmsRepository.getInstance().setCancelled(false);
		queryTask = new SmsQueryTask(this);
		queryTask.execute("getSmsInfo", threadId);
	}

	@Override
	public void onChatLoaded(List<SmsInfoParcelable> sms) {
		if (sms != null) {
			// 301 is the same success code the thread list uses.
			callback.onChatResult(toChatMaps(sms), 301);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		SmsRepository.init2(getApplicationContext());
		// Ensures cancelLoading has a task to cancel even if no load was started.
		if (queryTask == null) {
			queryTask = new SmsQueryTask(this);
		}
		return new SmsChatBinder(this);
	}

	@Override
	public void onDestroy() {
		cancelLoading();
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		cancelLoading();
		return super.onUnbind(intent);
	}

}
