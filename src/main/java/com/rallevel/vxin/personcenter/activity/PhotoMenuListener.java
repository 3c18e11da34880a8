/*
 * Handles clicks on a photo-screen menu item by returning false, so the click is never consumed
 * and normal menu handling goes on.
 */
package com.rallevel.vxin.personcenter.activity;

import android.view.MenuItem;

class PhotoMenuListener implements MenuItem.OnMenuItemClickListener {
	final PhotoBigActivity activity;
	PhotoMenuListener(PhotoBigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}
}
