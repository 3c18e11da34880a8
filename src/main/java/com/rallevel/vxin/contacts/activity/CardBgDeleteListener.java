/*
 * Forwards a tap on a slot's delete button to the activity's loadCoverAt, using the slot index
 * fixed at creation.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;

class CardBgDeleteListener implements View.OnClickListener {
	final CoverPicAdapter owner;
	private final int position;

	CardBgDeleteListener(CoverPicAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public void onClick(View view) {
		this.owner.activity.loadCoverAt(this.position);
	}
}
