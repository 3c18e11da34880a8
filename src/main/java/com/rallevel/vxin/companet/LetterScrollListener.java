/*
 * Moves AddDuduFriendActivity's friend list to the position that contactAdapter reports for a
 * letter picked on the scroll bar.
 */
package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.commview.ScrollBar.ScrollListener;

class LetterScrollListener implements ScrollListener {
	final AddDuduFriendActivity activity;
	@Override
	public void onLetterSelected(String letter) {
		int position = activity.contactAdapter.getLetterPosition(letter);
		if (position >= 0 && activity.contactAdapter.getCount() > 0)
			activity.contactList.setSelection(position + 2);
	}
	LetterScrollListener(AddDuduFriendActivity addDuduFriendActivity) {
		super();
		activity = addDuduFriendActivity;
	}
}
