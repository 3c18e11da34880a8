package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.commview.ScrollBar.ScrollListener;

class LetterScrollListener implements ScrollListener {
	final AddDuduFriendActivity activity;
	@Override
	public void onLetterSelected(String s) {
		// A negative position or an empty adapter leaves the list where it is. Otherwise the
		// selection moves to the position plus 2.
		int i = activity.contactAdapter.getLetterPosition(s);
		if (i >= 0 && activity.contactAdapter.getCount() > 0)
			activity.contactList.setSelection(i + 2);
	}
	LetterScrollListener(AddDuduFriendActivity adddudufriendactivity) {
		super();
		activity = adddudufriendactivity;
	}
}
