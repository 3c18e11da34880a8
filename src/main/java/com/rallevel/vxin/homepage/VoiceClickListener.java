/*
 * Starts the voice download for one CommentAdapter row when its voice icon is tapped.
 */
package com.rallevel.vxin.homepage;

import android.view.View;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;

import java.util.List;

class VoiceClickListener implements View.OnClickListener {

	final CommentAdapter adapter;

	private final TaskData comment;

	private final int position;

	VoiceClickListener(CommentAdapter adapter, TaskData comment, int position) {

		this.adapter = adapter;
		this.comment = comment;
		this.position = position;

	}

	@Override
	public void onClick(View v) {

		List<TaskDataMedia> list = comment.getAttachments();
		// Only the first attachment of type "3" is passed on, with the row position captured at
		// bind time. getAttachments must not return null here, because the loop would throw.
		for (TaskDataMedia media : list) {
			if (media.getMediaType().equals("3")) {
				adapter.downloadVoice(media.getMediaId(), media.getMediaName(), position);
				break;
			}
		}
	}
}
