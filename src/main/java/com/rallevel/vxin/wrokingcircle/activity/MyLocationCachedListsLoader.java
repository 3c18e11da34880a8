package com.rallevel.vxin.wrokingcircle.activity;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.wrokingcircle.adapter.MyCommentAdapter;
import com.rallevel.vxin.wrokingcircle.adapter.MyTaskAdapter;

/**
 * Restores the dynamic list and the comment list from the per-user cache.
 */
class MyLocationCachedListsLoader extends BackgroundTask {
	
	final MyLocationActivity activity;
	
	MyLocationCachedListsLoader(MyLocationActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	public String postResult() {
		
		// 读取缓存的我的动态列表
		String response = activity.fileCache.getString("mydylist" + activity.phone);
		// Each list is cleared only when its own entry ("mydylist" or "mycommentlist" plus
		// phone) is non-empty, so one missing entry does not wipe the other list. The flag is
		// true for the dynamic list and false for the comment list.
		if (TextUtils.isEmpty(response) == false) {
			activity.list_dy.clear();
			MyLocationActivity.dispatchListResponse(activity, response, true);
		}
		// 读取缓存的我的留言列表
		String commentResponse = activity.fileCache.getString("mycommentlist" + activity.phone);
		if (TextUtils.isEmpty(commentResponse) == false) {
			activity.list_comment.clear();
			MyLocationActivity.dispatchListResponse(activity, commentResponse, false);
		}
		return "";
	}
	
	@Override
	public void onSuccess(Object result) {
		showLists((String) result);
	}

	public void showLists(String response) {
		// Each adapter is rebuilt only for a non-empty list.
		if (activity.list_dy.size() > 0) {
			activity.dyAdapter = new MyTaskAdapter(activity.context, activity.list_dy);
			activity.listDy.setAdapter(activity.dyAdapter);
		}
		if (activity.list_comment.size() > 0) {
			activity.commentAdapter = new MyCommentAdapter(activity.context, activity.list_comment);
			activity.listComment.setAdapter(activity.commentAdapter);
		}
	}

	@Override
	public Object doInBackground() { return postResult(); }
}
