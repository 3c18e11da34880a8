/*
 * Checks in the background whether the user id passed as the first execute argument is online,
 * then on the main thread hands the callback a CallbackModel whose result data is a Boolean. An
 * empty reply, malformed JSON or a missing or non-boolean "onLineStatus" all report false.
 */
package com.callarix.message.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.callarix.im.sdk.http.handler.SendMessageHandler;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此线程用于获取指定用户是否在线
 */
public class GetOnlineStatus extends AsyncTask<String, Void, String>{
	private ChatCallback callback;
	public GetOnlineStatus(ChatCallback callback) {
		this.callback = callback;
	}
	
	@Override
	protected String doInBackground(String... params) {
		// execute must be given at least one argument; with none, params[0] throws before any
		// request is sent.
		String onlineresult = SendMessageHandler.getOnLineStatus(params[0]);
		SendMessageHandler.getRequestString();
		return onlineresult;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		boolean isOnline = false;
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject json = new JSONObject(result);
				isOnline = json.getBoolean("onLineStatus");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		CallbackModel model = new CallbackModel();
		model.setResultData(isOnline);
		// The callback is called once whatever the outcome, so it must be non-null.
		callback.onResult(model);
	}
}
