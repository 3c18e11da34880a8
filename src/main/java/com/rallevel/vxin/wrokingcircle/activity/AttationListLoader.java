package com.rallevel.vxin.wrokingcircle.activity;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.location.adapter.LocationTaskAdapter;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

/**
 * Posts to serverAddress and rebuilds or extends listItems according to loadMode.
 */
class AttationListLoader extends BackgroundTask {
	
	final AttationListLocation listLocation;
	
	private final String url;
	
	AttationListLoader(AttationListLocation location, Context context, String url) {
		super(context);
		this.listLocation = location;
		this.url = url;
	}
	
	public String postRequest() {
		// The url field is sent as the request payload, and serverAddress is the target.
		String response = PersonPostsHandle.sendPostRequest(listLocation.serverAddress, url);
		AppLogger.writeLogToFile(listLocation.context, "work",
				AppLogger.formatLogInfo(0, listLocation.serverAddress,
				PersonPostsHandle.getRequestStr()));
		AppLogger.writeLogToFile(listLocation.context, "work",
				AppLogger.formatLogInfo(1, listLocation.serverAddress, response));
		return response;
	}
	
	@Override
	public void onSuccess(Object result) { showResult((String) result); }
	
	public void showResult(String response) {
		// 解析数据
		if (TextUtils.isEmpty(response) || response.contains("成功") == false) {
			// Empty or non-success responses are dropped without any toast.
			return;
		}
		if (listLocation.loadMode == 0) {
			listLocation.parseListResponse(response);
			listLocation.listItems.clear();
			listLocation.parseResponse(response, 1);
			// locationAdapter is static, so this replaces the adapter shared by every instance.
			AttationListLocation.locationAdapter = new LocationTaskAdapter(listLocation.context,
					listLocation.listItems);
			listLocation.listView.setAdapter(AttationListLocation.locationAdapter);
		} else if (listLocation.loadMode == 2) {
			listLocation.parseResponse(response, 1);
			// previousItemCount is the start index of the new items. Modes other than 0 and 2 do
			// nothing.
			AttationListLocation.locationAdapter.addItems(listLocation.listItems.subList(
					listLocation.previousItemCount, listLocation.listItems.size()));
		}
	}
	
	@Override
	public Object doInBackground() { return postRequest(); }
}
