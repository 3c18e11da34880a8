package com.rallevel.vxin.wrokingcircle.activity;

import android.content.Context;
import android.view.View;

import com.rallevel.vxin.location.adapter.LocationTaskAdapter;
import com.rallevel.vxin.notice.utils.BackgroundTask;

/**
 * Fills the task list from the per-user cache, before any network result arrives.
 */
class MyLocationCachedListLoader extends BackgroundTask {
	
	final MyLocationActivity activity;
	
	MyLocationCachedListLoader(MyLocationActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	public String postResult() {
		// 读取缓存的我的任务列表
		String response = activity.fileCache.getString("mylocation" + activity.phone);
		// The cache key is "mylocation" plus phone. An absent or empty entry leaves list as
		// it was.
		if (response != null && response.length() != 0) {
			activity.list.clear();
			MyLocationActivity.dispatchResponse(activity, response, 0);
		}
		// Always "", so showList works from list and not from this value.
		return "";
	}
	
	@Override
	public void onSuccess(Object result) {
		showList((String) result);
	}
	
	public void showList(String response) {
		// With an empty list the current adapter is kept rather than replaced by an empty one.
		if (activity.list.size() > 0) {
			if (activity.btnLocation.isSelected()) {
				// 如果任务数目为0 不要显示任务列表
				if (activity.list.size() == 0) {
					activity.listTask.setVisibility(View.GONE);
				} else {
					activity.listTask.setVisibility(View.VISIBLE);
				}
			}
			activity.taskAdapter = new LocationTaskAdapter(activity.context, activity.list);
			activity.listTask.setAdapter(activity.taskAdapter);
		}
	}

	@Override
	public Object doInBackground() { return postResult(); }
}
