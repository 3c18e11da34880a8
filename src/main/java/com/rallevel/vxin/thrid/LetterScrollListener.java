/*
 * Moves the share activity's contact list to the row that memberAdapter gives for the letter
 * picked on the scroll bar. It does nothing when that position is negative or the adapter has no
 * rows.
 */
package com.rallevel.vxin.thrid;

import com.rallevel.vxin.utils.commview.ScrollBar;

/**
* 联动监听
* 
*/
class LetterScrollListener implements ScrollBar.ScrollListener {

	final ShareSuserActivity shareActivity;

	LetterScrollListener(ShareSuserActivity shareSuserActivity) {
		this.shareActivity = shareSuserActivity;
	}

	@Override
	public void onLetterChanged(String word) {
		int position = shareActivity.memberAdapter.getLetterPosition(word);
		if (position >= 0) {
			if (shareActivity.memberAdapter.getCount() > 0) {
				shareActivity.contactListView.setSelection(position);
			}
		}
	}
}
