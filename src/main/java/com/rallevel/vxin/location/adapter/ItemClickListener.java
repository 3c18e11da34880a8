/*
 * Click handler that asks the owning AttachAdapter's helper to show the adapter's items for the
 * position captured when the listener was built.
 */
package com.rallevel.vxin.location.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final AttachAdapter adapter;
	private final int position;

	ItemClickListener(AttachAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.helper.show(adapter.context, adapter.items, position);
	}
}
