/*
 * Starts loading more items in the owning XListView when its footer is tapped.
 */
package com.rallevel.vxin.notice.utils;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		listView.startLoadMore();
	}
}
