/*
 * Loads the sessions that match one chat id on a background thread and hands them to a
 * ChatCallback on the UI thread. doInBackground searches the owning SessionLoader's message store
 * and sorts the results newest first. onPostExecute wraps the list in a CallbackModel with result
 * code 4 and passes it to the callback.
 */
package com.rallevel.vxin.message.utils;

import android.os.AsyncTask;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageSessionModel;

import java.util.ArrayList;
import java.util.Collections;

class SessionLoadTask extends AsyncTask<Void, Void, ArrayList<MessageSessionModel>> {
    final SessionLoader owner;
	private ChatCallback callback;
	private String chatId;
	
	public SessionLoadTask(SessionLoader loader, ChatCallback callback, String chatId) {
		this.owner = loader;
		this.callback = callback;
		this.chatId = chatId;
	}


	protected ArrayList<MessageSessionModel> loadSessionsInBackground(Void ... params) {
        ArrayList<MessageSessionModel> resultList = owner.messageStore.searchSessions(this.chatId);
        // Sorting here, off the UI thread, means the callback receives the list newest first.
        Collections.sort(resultList, new SessionTimeComparator(this));
		return resultList;
    }
	
	/**
     * Called on the UI thread when the load is complete.
     */
	protected void deliverResult(ArrayList<MessageSessionModel> messages) {
        // Calls the base onPostExecute directly, since this method runs in its place.
        super.onPostExecute(messages);
        CallbackModel callbackModel = new CallbackModel();
        callbackModel.setResultCode(4);
        callbackModel.setResultData(messages);
        // The callback runs on the UI thread, because AsyncTask calls onPostExecute there.
        this.callback.onResult(callbackModel);
    }



	@Override
	protected ArrayList<MessageSessionModel> doInBackground(Void... params) {
		return loadSessionsInBackground(params);
	}


	@Override
	protected void onPostExecute(ArrayList<MessageSessionModel> result) {
		deliverResult(result);
	}
}
