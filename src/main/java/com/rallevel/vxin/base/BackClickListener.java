/*
 * Click listener for the title bar's back area that finishes the given activity.
 */
package com.rallevel.vxin.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.finish();
	}
}
