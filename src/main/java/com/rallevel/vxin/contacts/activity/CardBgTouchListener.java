/*
 * Swaps a slot's background drawable on press and on release to give touch feedback.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.MotionEvent;
import android.view.View;

import com.clock.scf.xin.R;

class CardBgTouchListener implements View.OnTouchListener {
	final CoverPicAdapter owner;

	CardBgTouchListener(CoverPicAdapter owner) {
		this.owner = owner;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundResource(R.drawable.business_card_selected_no);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundResource(R.drawable.business_card_selected_yes);
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// after ACTION_UP.
		return false;
	}
}
