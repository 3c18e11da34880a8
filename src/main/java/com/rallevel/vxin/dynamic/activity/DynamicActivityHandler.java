/*
 * Applies results from background loaders to the post list screen on the main thread. Message 0
 * carries a fresh first page that replaces the list, and 500 ms later the list scrolls to the top.
 * Message 1 carries a further page that is appended. Message 5 carries a recorded video path and
 * its length, and opens the video release screen. The adapter is built lazily by whichever of 0 or
 * 1 arrives first, so both branches share the same constructor call.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rallevel.vxin.dynamic.adapter.DynamicAdapter;
import com.rallevel.vxin.location.activity.DynamicReleaseVideo;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.pic.DensityUtil;

import java.io.File;
import java.util.List;

class DynamicActivityHandler extends Handler {
	final DynamicActivity dynamicActivity;

	DynamicActivityHandler(DynamicActivity dynamicActivity) {
		this.dynamicActivity = dynamicActivity;
	}

	@Override
	// 更新消息
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// dataList is overwritten with only the page in msg.obj, so after a message 1 it holds
			// just the newest page, and its last item is the cursor that LoadMoreTask reads next.
			dynamicActivity.dataList = (List<TaskData>) msg.obj;
			if (dynamicActivity.adapter == null) {// 创建listview的adapter
				dynamicActivity.adapter = new DynamicAdapter(dynamicActivity.context,
						dynamicActivity.groupName, dynamicActivity.dataList, dynamicActivity,
						DensityUtil.getwidth(dynamicActivity.context), dynamicActivity.canLoadMore,
						dynamicActivity.firstLoad, dynamicActivity.getIntent()
								.getStringExtra("dy_type"), dynamicActivity.postId);
				dynamicActivity.listView.setAdapter(dynamicActivity.adapter);
			} else {
				dynamicActivity.adapter.setItems(dynamicActivity.dataList);
				dynamicActivity.adapter.notifyDataSetChanged();
			}
			// ScrollToTopTask runs 500 ms later through the activity's handler and selects row 0
			// of the list.
			dynamicActivity.handler.postDelayed(new ScrollToTopTask(this), 500);
			break;
			
		case 1:
			dynamicActivity.dataList = (List<TaskData>) msg.obj;
			if (dynamicActivity.adapter == null) {// 创建listview的adapter
				dynamicActivity.adapter = new DynamicAdapter(dynamicActivity.context,
						dynamicActivity.groupName, dynamicActivity.dataList, dynamicActivity,
						DensityUtil.getwidth(dynamicActivity.context), dynamicActivity.canLoadMore,
						dynamicActivity.firstLoad, dynamicActivity.getIntent()
								.getStringExtra("dy_type"), dynamicActivity.postId);
				dynamicActivity.listView.setAdapter(dynamicActivity.adapter);
			} else {// 刷新listview的adapter
				dynamicActivity.adapter.appendItems(dynamicActivity.dataList);
				dynamicActivity.adapter.notifyDataSetChanged();
			}
			break;
		case 5:
			String videoPath = (String) msg.obj;
			int seconds = msg.arg1;
			// The release screen opens only for a non-empty path that names an existing file;
			// otherwise the message is dropped silently. Request code 2 tags the returned result.
			if (!TextUtils.isEmpty(videoPath)) {
				File file = new File(videoPath);
				if(file.exists()){
					Intent videoIntent = new Intent(dynamicActivity.context,
							DynamicReleaseVideo.class);
					videoIntent.putExtra("postId", dynamicActivity.postId);
					videoIntent.putExtra("contentType", dynamicActivity.contentType);
					videoIntent.putExtra("toType", dynamicActivity.toType);
					videoIntent.putExtra("sort", dynamicActivity.sort);
					videoIntent.putExtra("videoPath", videoPath);
					videoIntent.putExtra("seconds", seconds);
					videoIntent.putExtra("back_title", dynamicActivity.title);
					dynamicActivity.startActivityForResult(videoIntent, 2);
				}
			}
			break;
		}
	}
	
}
