package com.rallevel.vxin.wrokingcircle.activity;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.location.adapter.LocationTaskAdapter;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

/**
 * Posts to requestUrl and rebuilds or extends items according to loadMode.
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
		// The url field holds the request payload, and requestUrl is the target.
		String response = PersonPostsHandle.sendPostRequest(listLocation.requestUrl, url);
		AppLogger.writeLogToFile(listLocation.context, "work",
				AppLogger.formatLogInfo(0, listLocation.requestUrl,
				PersonPostsHandle.getRequestStr()));
		AppLogger.writeLogToFile(listLocation.context, "work",
				AppLogger.formatLogInfo(1, listLocation.requestUrl, response));
		return response;
	}
	
	@Override
	public void onSuccess(Object result) { showResult((String) result); }
	
	public void showResult(String response) {
		// 解析数据
		if (TextUtils.isEmpty(response) || response.contains("成功") == false) {
			// Empty or non-success responses are dropped without any toast; a failed load-more
			// takes its page back, so the next one asks for it again.
			if (listLocation.loadMode == 2)
				listLocation.page--;
			return;
		}
		if (listLocation.loadMode == 0) {
			listLocation.saveResponse(response);
			listLocation.items.clear();
			listLocation.handleResponse(response, 1);
			// adapter is static, so this replaces the adapter shared by every instance.
			AttationListLocation.adapter = new LocationTaskAdapter(listLocation.context,
					listLocation.items);
			listLocation.listView.setAdapter(AttationListLocation.adapter);
		} else if (listLocation.loadMode == 2) {
			listLocation.handleResponse(response, 1);
			// The adapter shows items itself, which handleResponse has just extended. Modes other
			// than 0 and 2 do nothing.
			if (AttationListLocation.adapter == null) {
				AttationListLocation.adapter = new LocationTaskAdapter(listLocation.context,
						listLocation.items);
				listLocation.listView.setAdapter(AttationListLocation.adapter);
			} else {
				AttationListLocation.adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public Object doInBackground() { return postRequest(); }
}
