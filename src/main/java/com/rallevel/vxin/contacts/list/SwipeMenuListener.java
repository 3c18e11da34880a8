/*
 * Swipe-state listener for the call-log list; both callbacks receive the row position and take no
 * action.
 */
package com.rallevel.vxin.contacts.list;

import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeStateListener;

class SwipeMenuListener implements SwipeStateListener{

	final CallLogFragment host;
	SwipeMenuListener(CallLogFragment host){
		this.host = host;
	}
	
	@Override
	public void onSwipeStart(int position) {
		
	}
	@Override
	public void onSwipeEnd(int position) {
		
	}
}
