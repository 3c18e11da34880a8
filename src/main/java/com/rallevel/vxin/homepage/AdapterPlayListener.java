package com.rallevel.vxin.homepage;

import com.rallevel.vxin.message.MessageCallback;
import com.rallevel.vxin.notice.TaskData;

/**
 * Copies playback state into the row's viewCount (1 in release, 0 in refresh) and redraws it, so
 * getView starts or stops the animation.
 */
class AdapterPlayListener implements MessageCallback {

	final DownloadCallback2 parent;

	private final TaskData item;

	AdapterPlayListener(DownloadCallback2 parent, int p) {
		this.parent = parent;
		item = (TaskData) parent.adapter.getItem(p);
	}

	/**
	 * The row is captured when playback starts, so later changes to the list do not move the
	 * state onto another row.
	 */
	@Override
	public void refresh() {
		item.setViewCount(0);
		parent.adapter.notifyDataSetChanged();
	}

	@Override
	public void release() {
		item.setViewCount(1);
		parent.adapter.notifyDataSetChanged();
	}

}
