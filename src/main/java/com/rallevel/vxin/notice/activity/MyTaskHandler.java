/*
 * Applies, on the handler's thread, the results that worker runnables send as messages. Codes 0
 * and 1 rebuild the task list and its adapter from "firstData", and code 2 appends a new page;
 * codes 6 and 7 do the same for the location list under "LocationData". Code 4 opens or downloads
 * an attachment, and code 5 plays or downloads an audio file. Both act only on names that resolve
 * inside the attachment directory, and unknown codes are ignored.
 */
package com.rallevel.vxin.notice.activity;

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

class MyTaskHandler extends Handler {
	final MyTaskActivity activity;

	MyTaskHandler(MyTaskActivity activity) {
		this.activity = activity;
	}

	/**
	 * Resolves both paths canonically, so ".." and symlinks are followed, and requires the file to
	 * sit under the directory. For example, with base /a/att, /a/att/x.mp3 passes, while
	 * /a/att/../y resolves to /a/y and fails. An IOException counts as outside.
	 */
	private static boolean isInAttachmentDir(File file) {
		try {
			String base = new File(AppConfig.attachmentDir + "/").getCanonicalPath();
			// The trailing separator keeps a sibling such as /a/att2 from matching the prefix
			// /a/att.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return file.getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 0:
			Bundle firstData = msg.getData();
			// A missing key leaves the list as it was and shows nothing.
			if (firstData.get("firstData") != null) {
				String firstReply = firstData.get("firstData").toString();
				if (firstReply.contains("成功")) {
					// Clearing before parsing makes the fresh page replace earlier rows, and a new
					// adapter is set instead of updating the old one.
					this.activity.taskList.clear();
					this.activity.parseTaskResult(firstReply, 0);
					MyTaskActivity.taskAdapter = new NoticeAdapter(this.activity.context, this.activity.taskList, this.activity, 2, DensityUtil.getwidth(this.activity.context));
					this.activity.taskListView.setAdapter(MyTaskActivity.taskAdapter);
					return;
				}
				Toast.makeText(this.activity.context, "更新数据失败。", Toast.LENGTH_SHORT).show();
				return;
			}
			return;
		case 2:
			Bundle moreData = msg.getData();
			if (moreData.get("firstData") != null) {
				String moreReply = moreData.get("firstData").toString();
				if (moreReply.contains("成功")) {
					this.activity.parseTaskResult(moreReply, 0);
					// Only rows from this parse are appended; for example, start 10 and size 20
					// appends rows 10 to 19.
					MyTaskActivity.taskAdapter.appendItems(this.activity.taskList.subList(this.activity.taskPageStart, this.activity.taskList.size()));
					return;
				}
				// a failed load-more takes its page back, so the next one asks for it again
				this.activity.taskPageIndex -= 1;
				Toast.makeText(this.activity.context, "加载更多数据失败。", Toast.LENGTH_SHORT).show();
				return;
			}
			return;
		case 1:
			Bundle refreshData = msg.getData();
			if (refreshData.get("firstData") != null) {
				String refreshReply = refreshData.get("firstData").toString();
				if (refreshReply.contains("成功")) {
					this.activity.taskList.clear();
					this.activity.parseTaskResult(refreshReply, 0);
					MyTaskActivity.taskAdapter = new NoticeAdapter(this.activity.context, this.activity.taskList, this.activity, 2, DensityUtil.getwidth(this.activity.context));
					this.activity.taskListView.setAdapter(MyTaskActivity.taskAdapter);
					return;
				}
				Toast.makeText(this.activity.context, "更新数据失败。", Toast.LENGTH_SHORT).show();
				return;
			}
			return;
		case 6:
			Bundle locationData = msg.getData();
			if (locationData.get("LocationData") != null) {
				String locationReply = locationData.get("LocationData").toString();
				if (locationReply.contains("成功")) {
					// The new adapter is stored in the static field that case 7 appends through.
					this.activity.locationList.clear();
					this.activity.parseTaskResult(locationReply, 1);
					MyTaskActivity.locationAdapter = new TaskAdapter(this.activity.context, this.activity.locationList, this.activity, 1);
					this.activity.locationListView.setAdapter(MyTaskActivity.locationAdapter);
					return;
				}
				Toast.makeText(this.activity.context, "更新我的位置数据失败。", Toast.LENGTH_SHORT).show();
				return;
			}
			return;
		// Appends from locationPageStart. A failed reply here shows no toast and takes its page back.
		case 7:
			Bundle moreLocationData = msg.getData();
			if (moreLocationData.get("LocationData") != null) {
				String moreLocationReply = moreLocationData.get("LocationData").toString();
				if (moreLocationReply.contains("成功")) {
					this.activity.parseTaskResult(moreLocationReply, 1);
					// If no first page has built the adapter yet, one is created over the whole
					// list instead of appending.
					if (MyTaskActivity.locationAdapter == null) {
						MyTaskActivity.locationAdapter = new TaskAdapter(this.activity.context, this.activity.locationList, this.activity, 1);
						this.activity.locationListView.setAdapter(MyTaskActivity.locationAdapter);
					} else {
						MyTaskActivity.locationAdapter.addItems(this.activity.locationList.subList(this.activity.locationPageStart, this.activity.locationList.size()));
					}
					return;
				}
				this.activity.locPageIndex -= 1;
			}
			return;
		case 4:
			Bundle fileData = msg.getData();
			if (fileData.get("url") != null) {
				String url = fileData.get("url").toString();
				String mediaName = fileData.get("mediaName").toString();
				// The name is joined to the directory as given, so the resolved-path check below
				// decides the outcome; a name that resolves elsewhere makes this message do
				// nothing.
				File file = new File(AppConfig.attachmentDir + "/" + mediaName);
				if (!isInAttachmentDir(file)) {
					return;
				}
				if (!file.exists()) {
					this.activity.downloadAttachment(url, mediaName);
					return;
				}
				FileUtil.openFile(file, this.activity.context);
				return;
			}
			return;
		case 5:
			final Bundle mediaData = msg.getData();
			if (mediaData != null) {
				String mediaUrl = mediaData.get("url").toString();
				String mediaFileName = mediaData.get("mediaName").toString();
				// position is the adapter row whose play state the callbacks change.
				int position = mediaData.getInt("position");
				String path = AppConfig.attachmentDir + "/" + mediaFileName;
				if (!isInAttachmentDir(new File(path))) {
					return;
				}
				// Play the local copy if it was downloaded before
				if (new File(path).exists()) {
					this.activity.audioPlayer.setDataSource(path);
					// The callback reads "position" from this same bundle when playback refreshes
					// or releases.
					this.activity.audioPlayer.playWithCallback(new ItemActionCallback(this, mediaData), this.activity.context);
					return;
				}
				// With no local copy, downloadFile receives the row position as well as the URL
				// and name.
				this.activity.downloadFile(mediaUrl, mediaFileName, position);
				return;
			}
			return;
		}
	}
}
