/*
 * Scrolls the company screen's tree history view to its right edge; as a Runnable it can be posted
 * to run after pending layout.
 */
package com.rallevel.vxin.companet;

import android.view.View;

class CompanyScrollToBottomRunnable implements Runnable {

	final AddCompanyCotactActivity activity;

	CompanyScrollToBottomRunnable(AddCompanyCotactActivity addCompanyCotactActivity) {
		super();
		this.activity = addCompanyCotactActivity;
	}

	@Override
	public void run() {
		activity.treeHistoryView.fullScroll(View.FOCUS_RIGHT);
	}
}
