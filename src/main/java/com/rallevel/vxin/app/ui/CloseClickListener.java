/*
 * Handles clicks on the floating call card's close button. It removes the card's root view at
 * once, using CallingWindow's package-visible fields.
 */
package com.rallevel.vxin.app.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final CallingWindow callingWindow;

	CloseClickListener(CallingWindow callingWindow) {
		this.callingWindow = callingWindow;
	}

	@Override
	public void onClick(View v) {
		callingWindow.windowManager.removeViewImmediate(callingWindow.rootView);
	}
}
