package com.rallevel.vxin.utils.commview.swipemenulistview;

/**
 * Fills the swipe menu of a row when the row is swiped open.
 */
public interface SwipeMenuCreator {

	void createMenu(SwipeMenu menu);
}
