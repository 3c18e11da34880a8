/*
 * Scrolls ContactSelection's tree layout to its right edge when run, so it can be posted as a
 * task.
 */
package com.rallevel.vxin.companet;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {

	final ContactSelection selection;

	ScrollToBottomRunnable(ContactSelection contactSelection) {
		selection = contactSelection;
	}

	@Override
	public void run() {
		selection.treeLayout.fullScroll(View.FOCUS_RIGHT);
	}
}
