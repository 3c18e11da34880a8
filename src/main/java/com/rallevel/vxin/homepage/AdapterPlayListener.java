package com.rallevel.vxin.homepage;

import com.rallevel.vxin.message.MessageCallback;
import com.rallevel.vxin.notice.TaskData;

/**
 * Copies playback state into the row's viewCount (1 in release, 0 in refresh) and redraws it, so
 * getView starts or stops the animation.
 */
class AdapterPlayListener implements MessageCallback {

	final DownloadCallback2 parent;

	private final int position;

	AdapterPlayListener(DownloadCallback2 parent, int p) {
		this.parent = parent;
		position = p;
	}

	/**
	 * getItem returns null past the end, so the row must still exist at this position or the cast
	 * target is null.
	 */
	@Override
	public void refresh() {
		((TaskData) parent.adapter.getItem(position)).setViewCount(0);
		parent.adapter.notifyDataSetChanged();
	}

	@Override
	public void release() {
		((TaskData) parent.adapter.getItem(position)).setViewCount(1);
		parent.adapter.notifyDataSetChanged();
	}

}
