/*
 * Sends a prebuilt request body to url in the background, logs the request and response under
 * "work", and applies the reply to the dynamic list once the task succeeds. loadMode 0 caches the
 * reply, clears list_dy and builds a new dyAdapter. loadMode 1 appends and reuses dyAdapter,
 * creating it if needed. An empty reply and a 成功 reply in any other mode both show a toast, while
 * a non-empty reply without 成功 shows none.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.wrokingcircle.adapter.MyTaskAdapter;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

/**
 * Posts a prebuilt request for the dynamic list, then replaces or extends the list according to
 * loadMode.
 */
class MyLocationPostLoader extends BackgroundTask {
	
	final MyLocationActivity activity;
	
	private final String url;
	private final String requestBody;
	
	MyLocationPostLoader(MyLocationActivity activity, Context context, String url, String requestBody) {
		super(context);
		this.activity = activity;
		this.url = url;
		this.requestBody = requestBody;
	}
	
	public String postResult() {
		String response = PersonPostsHandle.sendPostRequest(url, requestBody);
		AppLogger.writeLogToFile(activity.context, "work",
				AppLogger.formatLogInfo(0, url, PersonPostsHandle.getRequestStr()));
		AppLogger.writeLogToFile(activity.context, "work",
				AppLogger.formatLogInfo(1, url, response));
		return response;
	}

	@Override
	public void onSuccess(Object result) {
		showPostResult((String) result);
	}
	
	public void showPostResult(String response) {
		// 解析数据
		// A failed load-more takes its page back, so the next one asks for it again.
		if (activity.loadMode == 1 && (TextUtils.isEmpty(response) || !response.contains("成功")))
			activity.dyCurrentPage--;
		// The dyCurrentPage rollback above has already run, so an empty load-more reply both
		// lowers the page and shows this toast.
		if (TextUtils.isEmpty(response)) {
			Toast.makeText(activity.context, "获取失败,返回为空", Toast.LENGTH_SHORT).show();
		} else if (response.contains("成功")) {
			if (activity.loadMode == 0) {
				// Only a full refresh is cached. This loader passes 0 as the second argument, and
				// the comment loader passes 2.
				activity.cacheResponse(response, 0);
				// The list is cleared before dispatch so that list_dy ends up holding only this
				// reply's items.
				activity.list_dy.clear();
				MyLocationActivity.dispatchListResponse(activity, response, true);
				activity.dyAdapter = new MyTaskAdapter(activity.context, activity.list_dy);
				activity.listDy.setAdapter(activity.dyAdapter);
			} else if (activity.loadMode == 1) {
				// The true flag sends the items to list_dy, which matches what the cached-list
				// loader uses for the dynamic list.
				MyLocationActivity.dispatchListResponse(activity, response, true);
				// The adapter shows list_dy itself, which dispatchListResponse has just extended.
				if (activity.dyAdapter == null) {
					activity.dyAdapter = new MyTaskAdapter(activity.context, activity.list_dy);
					activity.listDy.setAdapter(activity.dyAdapter);
				} else {
					activity.dyAdapter.notifyDataSetChanged();
				}
			} else {
				// This toast covers a 成功 reply that arrives while loadMode is neither 0 nor 1.
				Toast.makeText(activity.context, "加载更多数据失败。", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public Object doInBackground() { return postResult(); }
}
