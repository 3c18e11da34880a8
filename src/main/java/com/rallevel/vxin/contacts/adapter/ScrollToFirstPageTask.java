/*
 * Posted by ContactPageChangeListener 500 ms after a page selection, to move the pager back to
 * index 1, the card page.
 */
package com.rallevel.vxin.contacts.adapter;

import com.rallevel.vxin.contacts.view.ItemsViewPager;

class ScrollToFirstPageTask implements Runnable {
	final ContactPageChangeListener owner;
	private final ItemsViewPager pager;

	ScrollToFirstPageTask(ContactPageChangeListener owner, ItemsViewPager pager) {
		this.owner = owner;
		this.pager = pager;
	}

	public void run() {
		pager.setCurrentItem(1);
	}
}
