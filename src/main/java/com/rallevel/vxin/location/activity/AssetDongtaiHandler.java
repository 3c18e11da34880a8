/*
 * Main-thread handler for AssetDongtaiActivity's list loads and video picks. What 0 rebuilds the
 * adapter from postList after a refresh, what 1 appends the rows added since rowCount, and what 4
 * reports that every page is loaded. What 5 opens DynamicReleaseVideo for a video file that
 * exists. A firstData of 失败 marks a failed load and shows a toast.
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.location.adapter.DynamicListAdapter2;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.utils.logger.AppLogger;

import java.io.File;

class AssetDongtaiHandler extends Handler{
	final AssetDongtaiActivity activity;
	AssetDongtaiHandler(AssetDongtaiActivity activity){
		super();
		this.activity=activity;
	}
	
	private void logDebug(String message) {
		AppLogger.logVerbose("logcat",message);
	}
	@Override
	public void handleMessage(Message msg) {
		String videoPath;
		int second;
		switch (msg.what) {
		case 0:
			Bundle data = msg.getData();
			if (data.get("firstData") != null) {
				// firstData is copied back into tempText, so cached text sent before a failed
				// network fetch still counts as success here.
				activity.tempText = data.get("firstData").toString();
				logDebug("FIRST:" + activity.tempText);
				if (!"失败".equals(activity.tempText)) {
					activity.commentList.onRefreshComplete();
					int length = activity.postList.size();

					// Each refresh builds a fresh adapter instead of updating the old one, passing
					// screen width and the intent's dy_type.
					activity.listAdapter = new DynamicListAdapter2(
							activity.mContext, activity.groupName, activity.postList,
							activity, DensityUtil.getwidth(activity.mContext),
							activity.canLoadMore, activity.isBusy,
							activity.getIntent().getStringExtra("dy_type"));
					activity.commentList.setAdapter(activity.listAdapter);
				} else {
					Toast.makeText(activity.mContext, "更新数据失败。",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 1:
			if (msg.getData().get("firstData") != null) {
				logDebug("LOADMORE:" + activity.tempText);
				// Unlike case 0, this reads tempText as the loader left it, not the bundle value.
				if (!"失败".equals(activity.tempText)) {
					activity.listAdapter.appendItems(activity.postList.subList(
							activity.rowCount, activity.postList.size()));
				} else {
					Toast.makeText(activity.mContext, "加载更多数据失败。",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 4:
			activity.showToast("已加载完所有数据");
			break;
		case 5:
			videoPath = (String) msg.obj;
			second = msg.arg1;
			// An empty path or missing file is skipped silently; request code 2 marks the result
			// the activity gets back.
			if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
				Intent intent = new Intent(activity.mContext,
						DynamicReleaseVideo.class);
				intent.putExtra("postId", activity.postId);
				intent.putExtra("contentType", activity.contentType);
				intent.putExtra("toType", activity.toType);
				intent.putExtra("sort", activity.sort);
				intent.putExtra("videoPath", videoPath);
				intent.putExtra("seconds", second);
				intent.putExtra("back_title", activity.backTitle);
				activity.startActivityForResult(intent, 2);
			}
			break;
		}
	}
}
