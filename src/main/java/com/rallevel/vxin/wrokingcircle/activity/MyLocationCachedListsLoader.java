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
		String response = activity.cacheHelper.get("mydylist" + activity.userKey);
		// Each list is cleared only when its own entry ("mydylist" or "mycommentlist" plus
		// userKey) is non-empty, so one missing entry does not wipe the other list. The flag is
		// true for the dynamic list and false for the comment list.
		if (TextUtils.isEmpty(response) == false) {
			activity.dynamicList.clear();
			activity.handleListResponse(response, true);
		}
		// 读取缓存的我的留言列表
		String response1 = activity.cacheHelper.get("mycommentlist" + activity.userKey);
		if (TextUtils.isEmpty(response1) == false) {
			activity.commentList.clear();
			activity.handleListResponse(response1, false);
		}
		return "";
	}
	
	@Override
	public void onSuccess(Object result) {
		showLists((String) result);
	}

	public void showLists(String response) {
		// Each adapter is rebuilt only for a non-empty list.
		if (activity.dynamicList.size() > 0) {
			activity.dynamicAdapter = new MyTaskAdapter(activity.context, activity.dynamicList);
			activity.dynamicListView.setAdapter(activity.dynamicAdapter);
		}
		if (activity.commentList.size() > 0) {
			activity.msgBoardAdapter = new MyCommentAdapter(activity.context, activity.commentList);
			activity.msgBoardListView.setAdapter(activity.msgBoardAdapter);
		}
	}

	@Override
	public Object doInBackground() { return postResult(); }
}
