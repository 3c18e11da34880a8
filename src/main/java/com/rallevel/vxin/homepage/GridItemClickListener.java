/*
 * Opens a grid cell's media on click by passing the adapter's current list, the captured position
 * and the adapter's context to MediaOpener.
 */
package com.rallevel.vxin.homepage;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {
	private final int position;
	final GridItemAdapter adapter;

	GridItemClickListener(GridItemAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		MediaOpener.openMedia(adapter.items, position, adapter.context);
	}
}
