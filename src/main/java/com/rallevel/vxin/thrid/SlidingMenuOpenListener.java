/*
 * Reloads all media in the share activity's menu fragment each time the sliding menu finishes
 * opening.
 */
package com.rallevel.vxin.thrid;

import com.slidingmenu.lib.SlidingMenu.OnOpenedListener;

/**
* 侧边栏打开监听
* 
*/
class SlidingMenuOpenListener implements OnOpenedListener {

	final ShareByMsg shareActivity;

	SlidingMenuOpenListener(ShareByMsg activity) {
		this.shareActivity = activity;
	}

	@Override
	public void onOpened() {
		shareActivity.menuFragment.loadAllMedia();
	}
}
