/*
 * Jumps the member list to the first row for the letter picked on the side scroll bar. A negative
 * position from getLetterPosition, or an empty adapter, leaves the list where it is.
 */
package com.rallevel.vxin.message.ui;

class ScrollSelectionListener implements
		com.rallevel.vxin.utils.commview.ScrollBar.ScrollListener {
	@Override
	public void onLetterSelected(String letter) {
		int position = fragment.memberAdapter.getLetterPosition(letter);
		if (position >= 0 && fragment.memberAdapter.getCount() > 0) {
			fragment.listView.setSelection(position);
		}
	}

	final GroupSettingFragment fragment;

	ScrollSelectionListener(GroupSettingFragment groupSettingFragment) {
		fragment = groupSettingFragment;
	}
}
