/*
 * Switches one media icon on the group settings screen between its plain and "new" drawables. A
 * mediaType of 1 targets the picture icon, 4 the video icon and 5 the file icon. A true flag
 * selects the "_new" variant, and any other mediaType changes nothing.
 */
package com.rallevel.vxin.message.ui;

import com.clock.scf.xin.R;
import com.callarix.message.api.TaskCallback;

class MediaIconUpdateCallback implements TaskCallback {
	@Override
	public void onResult(boolean flag) {
		switch (mediaType) {
		case 1:
			if (flag) {
				fragment.picView.setImageResource(R.drawable.n_msg_album_new);
			} else {
				fragment.picView.setImageResource(R.drawable.n_msg_album);
			}
			break;
		case 4:
			if (flag) {
				fragment.videoView.setImageResource(R.drawable.n_msg_video_new);
			} else {
				fragment.videoView.setImageResource(R.drawable.n_msg_video);
			}
			break;
		case 5:
			if (flag) {
				fragment.fileView.setImageResource(R.drawable.n_msg_file_new);
			} else {
				fragment.fileView.setImageResource(R.drawable.n_msg_file);
			}
			break;
		}
	}

	final GroupSettingFragment fragment;
	private final int mediaType;

	MediaIconUpdateCallback(GroupSettingFragment groupSettingFragment, int mediaType) {
		fragment = groupSettingFragment;
		this.mediaType = mediaType;
	}
}
