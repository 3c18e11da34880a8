package com.rallevel.vxin.utils.commview.swipemenulistview;

/**
 * Told when a row starts and ends being swiped.
 */
public interface SwipeStateListener {

	void onSwipeStart(int position);

	void onSwipeEnd(int position);
}
