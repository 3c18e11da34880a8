/*
 * Long-press handler that does nothing and returns false, leaving the press to the view's default
 * handling.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

class AdminerLongClickListener  implements View.OnLongClickListener{
	AdminerLongClickListener(AddLocationTypeAdminerActivity ta) {
		this.activity = ta;
	}

	final AddLocationTypeAdminerActivity activity;
	@Override
	public boolean onLongClick(View v) {
		
		return false;
	}

}
