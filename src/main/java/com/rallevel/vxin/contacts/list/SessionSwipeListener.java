package com.rallevel.vxin.contacts.list;

class SessionSwipeListener implements
		com.rallevel.vxin.utils.commview.swipemenulistview.SwipeStateListener {

	final MessageListFragment owner;

	SessionSwipeListener(MessageListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onSwipeStart(int position) {

	}

	@Override
	public void onSwipeEnd(int position) {

	}
}
