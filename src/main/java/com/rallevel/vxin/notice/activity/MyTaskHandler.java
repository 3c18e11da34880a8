package com.rallevel.vxin.notice.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rallevel.vxin.location.adapter.TaskAdapter;
import com.rallevel.vxin.notice.adapter.NoticeAdapter;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.utils.AppConfig;

import java.io.File;
import java.io.IOException;

/**
 * Applies results posted by the fetch, play and download tasks to the activity's lists. A message
 * whose bundle lacks its data key is ignored.
 */
class MyTaskHandler extends Handler {
	final MyTaskActivity activity;

	MyTaskHandler(MyTaskActivity localMyTaskActivity) {
		this.activity = localMyTaskActivity;
	}

	/**
	 * Both paths are made canonical, so a mediaName containing ".." or a link cannot pass. The
	 * trailing separator keeps a sibling from matching: with base "/a/att", "/a/att2/f" is
	 * rejected. Any IOException counts as outside.
	 */
	private static boolean isInAttachmentDir(File file) {
		try {
			String base = new File(AppConfig.attachmentDir + "/").getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return file.getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public void handleMessage(Message paramAnonymousMessage) {
		switch (paramAnonymousMessage.what) {
		default:
			return;
		// Full reload: the list is cleared, parsed again and given a new adapter. A reply counts
		// only if it contains 成功; otherwise a toast is shown.
		case 0:
			Bundle localBundle4 = paramAnonymousMessage.getData();
			if (localBundle4.get("firstData") != null) {
				String str4 = localBundle4.get("firstData").toString();
				if (str4.contains("成功")) {
					this.activity.taskList.clear();
					this.activity.parseTaskResult(str4, 0);
					MyTaskActivity.taskAdapter = new NoticeAdapter(this.activity.context, this.activity.taskList, this.activity, 2, DensityUtil.getwidth((Context) this.activity.context));
					this.activity.taskListView.setAdapter(MyTaskActivity.taskAdapter);
					return;
				}
				Toast.makeText(this.activity.context, "更新数据失败。", 0).show();
				return;
			}
			return;
		// Only items from taskPageStart onward go to the adapter. FetchPostsTask sets
		// taskPageStart before the request. This case needs taskAdapter to exist already from case
		// 0 or 1.
		case 2:
			Bundle localBundle3 = paramAnonymousMessage.getData();
			if (localBundle3.get("firstData") != null) {
				String str3 = localBundle3.get("firstData").toString();
				if (str3.contains("成功")) {
					this.activity.parseTaskResult(str3, 0);
					MyTaskActivity.taskAdapter.appendItems(this.activity.taskList.subList(this.activity.taskPageStart, this.activity.taskList.size()));
					return;
				}
				Toast.makeText(this.activity.context, "加载更多数据失败。", 0).show();
				return;
			}
			return;
		case 1:
			Bundle localBundle2 = paramAnonymousMessage.getData();
			if (localBundle2.get("firstData") != null) {
				String str2 = localBundle2.get("firstData").toString();
				if (str2.contains("成功")) {
					this.activity.taskList.clear();
					this.activity.parseTaskResult(str2, 0);
					MyTaskActivity.taskAdapter = new NoticeAdapter(this.activity.context, this.activity.taskList, this.activity, 2, DensityUtil.getwidth((Context) this.activity.context));
					this.activity.taskListView.setAdapter(MyTaskActivity.taskAdapter);
					return;
				}
				Toast.makeText(this.activity.context, "更新数据失败。", 0).show();
				return;
			}
			return;
		// Location reload, built the same way as case 0 but with TaskAdapter and parse type 1.
		case 6:
			Bundle localBundle1 = paramAnonymousMessage.getData();
			if (localBundle1.get("LocationData") != null) {
				String str1 = localBundle1.get("LocationData").toString();
				if (str1.contains("成功")) {
					this.activity.locationList.clear();
					this.activity.parseTaskResult(str1, 1);
					MyTaskActivity.locationAdapter = new TaskAdapter(this.activity.context, this.activity.locationList, this.activity, 1);
					this.activity.locationListView.setAdapter(MyTaskActivity.locationAdapter);
					return;
				}
				Toast.makeText(this.activity.context, "更新我的位置数据失败。", 0).show();
				return;
			}
			return;
		// Appends from locationPageStart. A failed reply here shows no toast.
		case 7:
			Bundle localBundle = paramAnonymousMessage.getData();
			if (localBundle.get("LocationData") != null) {
				String str = localBundle.get("LocationData").toString();
				if (str.contains("成功")) {
					this.activity.parseTaskResult(str, 1);
					if (MyTaskActivity.locationAdapter == null) {
						MyTaskActivity.locationAdapter = new TaskAdapter(this.activity.context, this.activity.locationList, this.activity, 1);
						this.activity.locationListView.setAdapter(MyTaskActivity.locationAdapter);
					} else {
						MyTaskActivity.locationAdapter.addItems(this.activity.locationList.subList(this.activity.locationPageStart, this.activity.locationList.size()));
					}
					return;
				}
			}
			return;
		// The path check runs before the exists test, so nothing outside the attachment directory
		// is opened or downloaded.
		case 4:
			Bundle localBundle7 = paramAnonymousMessage.getData();
			if (localBundle7.get("url") != null) {
				String str5 = localBundle7.get("url").toString();
				String str6 = localBundle7.get("mediaName").toString();
				File localFile2 = new File(AppConfig.attachmentDir + "/" + str6);
				if (!isInAttachmentDir(localFile2)) {
					return;
				}
				if (!localFile2.exists()) {
					this.activity.downloadAttachment(str5, str6);
					return;
				}
				FileUtil.openFile(localFile2, this.activity.context);
				return;
			}
			return;
		// Plays the cached copy, or downloads it first. The position is passed on so that the list
		// row state can follow playback.
		case 5:
			final Bundle localBundle5 = paramAnonymousMessage.getData();
			if (localBundle5 != null) {
				String str7 = localBundle5.get("url").toString();
				String str8 = localBundle5.get("mediaName").toString();
				int k = localBundle5.getInt("position");
				String str9 = AppConfig.attachmentDir + "/" + str8;
				if (!isInAttachmentDir(new File(str9))) {
					return;
				}
				// Play the local copy if it was downloaded before
				if (new File(str9).exists()) {
					this.activity.messageUtils.setDataSource(str9);
					this.activity.messageUtils.playWithCallback(new ItemActionCallback(this, localBundle5), this.activity.context);
					return;
				}
				this.activity.downloadFile(str7, str8, k);
				return;
			}
			return;
		}
	}
}
