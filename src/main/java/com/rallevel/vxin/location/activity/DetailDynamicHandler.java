/*
 * Applies DetailDynamicFetchTask's replies to DetailDynamicActivity on the handler's thread:
 * message 0 replaces the comment list and builds a fresh adapter, and message 1 adds only the
 * newly parsed rows to the existing adapter. Replies without "成功" produce a toast and leave the
 * list as it was.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rallevel.vxin.location.adapter.DynamicListAdapter2;
import com.rallevel.vxin.pic.DensityUtil;

class DetailDynamicHandler extends Handler {

	final DetailDynamicActivity activity;

	DetailDynamicHandler(DetailDynamicActivity detailDynamicActivity) {
		this.activity = detailDynamicActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Bundle refreshData = msg.getData();
			if (refreshData.get("firstData") != null) {
				String str = refreshData.get("firstData").toString();
				if (str.contains("成功")) {
					// Clearing before parsing makes a reload show only the fresh page.
					activity.comments.clear();

					activity.handleResponse(str);
					activity.adapter = new DynamicListAdapter2(activity, null, activity.comments, null,
							DensityUtil.getwidth(activity), false, false, null);
					activity.commentListView.setAdapter(activity.adapter);
				} else {
					Toast.makeText(activity.activity, "更新数据失败。", Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;
		case 1:
			Bundle moreData = msg.getData();
			if (moreData.get("firstData") != null) {
				String str = moreData.get("firstData").toString();
				if (str.contains("成功")) {
					activity.handleResponse(str);
					// position holds the row count from before the request, so if comments grew
					// from 20 to 30 only subList(20, 30) is appended. This case needs the adapter
					// built by an earlier message 0.
					activity.adapter.appendItems(activity.comments.subList(activity.position, activity.comments.size()));
				} else {
					Toast.makeText(activity.activity, "加载更多数据失败。",
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}
	}

}
