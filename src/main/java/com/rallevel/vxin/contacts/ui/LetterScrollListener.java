/*
 * Scrolls the contacts list to the first entry for a letter touched on the alphabet bar. A
 * negative position or an empty adapter leaves the list where it is.
 */
package com.rallevel.vxin.contacts.ui;

import com.rallevel.vxin.utils.commview.ScrollBar.ScrollListener;

/**
 * 字母表滚动回调
 * 
 */
 class LetterScrollListener implements ScrollListener {

	final SysContactsActivity activity;
		
	LetterScrollListener(SysContactsActivity activity){
		this.activity = activity;
	}
	@Override
	public void onLetterChanged(String letter) {
	   int position = activity.adapter.getLetterPosition(letter);
	   if(position >= 0 && activity.adapter.getCount() > 0){
		 // 列表位置需偏移2
		  activity.listView.setSelection(position+2);
	   }
	}

}
