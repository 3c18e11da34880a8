package com.rallevel.vxin.wrokingcircle.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.wrokingcircle.adapter.MyCommentAdapter;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

/**
 * Same flow as MyLocationPostLoader, but for the comment list and keyed on loadMode_comment. No
 * request or response is logged.
 */
class MyLocationCommentLoader extends BackgroundTask {
	
	final MyLocationActivity activity;
	
	private final String url;
	private final String requestBody;
	
	MyLocationCommentLoader(MyLocationActivity activity, Context context, String url, String requestBody) {
		super(context);
		this.activity = activity;
		this.url = url;
		this.requestBody = requestBody;
	}
	
	public String postResult() { return PersonPostsHandle.sendPostRequest(url, requestBody); }
	
	@Override
	public void onSuccess(Object result) { showCommentResult((String) result); }
	
	public void showCommentResult(String response) {
		// 解析数据
		// A failed load-more takes its page back, so the next one asks for it again.
		if (activity.loadMode_comment == 1 && (TextUtils.isEmpty(response) || !response.contains("成功")))
			activity.commentCurrentPage--;
		if (TextUtils.isEmpty(response)) {
			Toast.makeText(activity.context, "获取失败,返回为空", Toast.LENGTH_SHORT).show();
		} else if (response.contains("成功")) {
			if (activity.loadMode_comment == 0) {
				// Cached with slot 2 before the list is cleared and rebuilt.
				activity.cacheResponse(response, 2);
				activity.list_comment.clear();
				MyLocationActivity.dispatchListResponse(activity, response, false);
				activity.commentAdapter = new MyCommentAdapter(activity.context, activity.list_comment);
				activity.listComment.setAdapter(activity.commentAdapter);
			} else if (activity.loadMode_comment == 1) {
				MyLocationActivity.dispatchListResponse(activity, response, false);
				// The adapter shows list_comment itself, which dispatchListResponse has just extended.
				if (activity.commentAdapter == null) {
					activity.commentAdapter = new MyCommentAdapter(activity.context, activity.list_comment);
					activity.listComment.setAdapter(activity.commentAdapter);
				} else {
					activity.commentAdapter.notifyDataSetChanged();
				}
			} else {
				// Any mode other than 0 or 1 gets this toast.
				Toast.makeText(activity.context, "加载更多数据失败。", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public Object doInBackground() { return postResult(); }
}
