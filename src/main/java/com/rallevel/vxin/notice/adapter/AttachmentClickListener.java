/*
 * Handles taps on a row's voice icon and starts that row's voice attachments only when no item in
 * the adapter is marked as playing. It scans the adapter's shared items for a view count of 1,
 * which the adapter also uses as play state. It then turns each TaskDataMedia into a MediaItem
 * made of its detail and numeric type. Both lists, start index 0 and the row position go to the
 * host that matches the adapter's listType.
 */
package com.rallevel.vxin.notice.adapter;

import android.view.View;

import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;

import java.util.ArrayList;
import java.util.List;

class AttachmentClickListener implements View.OnClickListener {
	final NoticeAdapter adapter;
	private final List voiceList;
	private final int position;

	AttachmentClickListener(NoticeAdapter noticeAdapter, List voiceList,
			int position) {
		adapter = noticeAdapter;
		this.voiceList = voiceList;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Stays -1 unless some item's view count is 1; the scan stops at the first such item.
		int playingItem = -1;
		for (int i = 0; i < adapter.items.size(); i++) {
			int isPlaying = ((TaskData) adapter.items.get(i))
					.getViewCount();
			if (isPlaying == 1) {
				playingItem = i;
				break;
			}
		}
		// 没有正在播放的语音时才开始播放
		if (playingItem == -1) {
			// listType 0, 1 and 2 pick the AttachmentPlayer, TypeHotActivity or MyTaskActivity
			// host; any other value does nothing.
			if (adapter.listType == 0) {
				List mediaList = new ArrayList();
				// Integer.parseInt throws NumberFormatException if a media type is not a whole
				// number, for example "3a".
				for (int i = 0; i < voiceList.size(); i++) {
					mediaList.add(new MediaItem(
							((TaskDataMedia) voiceList.get(i))
									.getMediaDetail(), Integer
									.parseInt(((TaskDataMedia) voiceList.get(i))
											.getMediaType())));
				}
				// An empty voice list builds an empty media list, so nothing is sent to the host.
				if (!mediaList.isEmpty()) {
					adapter.attachmentPlayer.onMediaClick(voiceList, mediaList, 0,
							position);
				}
			} else if (adapter.listType == 1) {
				List mediaList = new ArrayList();
				for (int i = 0; i < voiceList.size(); i++) {
					mediaList.add(new MediaItem(
							((TaskDataMedia) voiceList.get(i))
									.getMediaDetail(), Integer
									.parseInt(((TaskDataMedia) voiceList.get(i))
											.getMediaType())));
				}
				if (!mediaList.isEmpty()) {
					adapter.typeHotActivity.openAttachment(voiceList, mediaList,
							0, position);
				}
			} else if (adapter.listType == 2) {
				List mediaList = new ArrayList();
				for (int i = 0; i < voiceList.size(); i++) {
					mediaList.add(new MediaItem(
							((TaskDataMedia) voiceList.get(i))
									.getMediaDetail(), Integer
									.parseInt(((TaskDataMedia) voiceList.get(i))
											.getMediaType())));
				}
				if (!mediaList.isEmpty()) {
					adapter.taskActivity.openAttachment(voiceList, mediaList,
							0, position);
				}
			}
		}
	}
}
