/*
 * Starts the voice download for one DetailAdapter row when its voice icon is tapped.
 */
package com.rallevel.vxin.homepage;

import android.view.View;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;

import java.util.List;

class AdapterVoiceClickListener implements View.OnClickListener {

	final DetailAdapter adapter;

	private final TaskData comment;

	private final int position;

	AdapterVoiceClickListener(DetailAdapter adapter, TaskData comment, int position) {

		this.adapter = adapter;
		this.comment = comment;
		this.position = position;

	}

	@Override
	public void onClick(View v) {

		List<TaskDataMedia> list = comment.getAttachments();
		// Finds the first media of type "3" and passes its id, its name and the row position
		// captured at bind time to downloadVoice. All other attachments are ignored.
		for (TaskDataMedia media : list) {
			if (media.getMediaType().equals("3")) {
				adapter.downloadVoice(media.getMediaId(), media.getMediaName(), position);
				break;
			}
		}
	}
}
