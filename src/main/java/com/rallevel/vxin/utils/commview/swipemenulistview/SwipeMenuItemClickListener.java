package com.rallevel.vxin.utils.commview.swipemenulistview;

/**
 * Told which item of which row's swipe menu was clicked.
 */
public interface SwipeMenuItemClickListener {

	void onMenuItemClick(int position, SwipeMenu menu, int index);
}
