/*
 * Starts session searches by chat id. Each search() creates a new SessionLoadTask that reads from
 * the MessageDatabase instance held here and reports to the given callback.
 */
package com.rallevel.vxin.message.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.rallevel.vxin.message.store.MessageDatabase;
import com.callarix.message.api.ChatCallback;

public class SessionLoader {
    private Context context;
    MessageDatabase messageStore;
	
	public SessionLoader(Context context) {
		this.context = context;
		this.messageStore = MessageDatabase.getInstance();
	}
	
	@SuppressLint("NewApi")
	public void search(ChatCallback callback, String chatId) {
		// THREAD_POOL_EXECUTOR lets several searches run in parallel instead of queuing on
		// AsyncTask's serial executor.
		new SessionLoadTask(this, callback, chatId)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}	
}
