/*
 * Toggles praise on a post when its like control is tapped. With no network it only shows a toast;
 * otherwise it starts a PraiseTask with a progress indicator for the comment's post id and stops
 * the tapped view from taking more taps.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.NetworkUtils;

class PraiseClickListener implements View.OnClickListener {

	final DynamicAdapter adapter;
	private DynamicViewHolder holder;
	TaskData comment;
	int position;

	public PraiseClickListener(DynamicAdapter adapter,
			DynamicViewHolder holder, TaskData comment, int position) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.comment = comment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
			Toast.makeText(adapter.context, "网络异常，请检查网络", Toast.LENGTH_SHORT)
					.show();
		} else {
			String postId = comment.getPostId();
			BackgroundTask task = new PraiseTask(PraiseClickListener.this,
					adapter.context, postId);
			task.setShowProgress(true);
			task.execute();
			// Making the view unclickable right after execute stops repeat taps from sending a
			// second request.
			v.setClickable(false);
		}
	}

}
