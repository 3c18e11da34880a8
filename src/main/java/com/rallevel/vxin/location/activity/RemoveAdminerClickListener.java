/*
 * Confirm handler that removes the member at the position captured when the dialog was built, then
 * refreshes the list adapter.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class RemoveAdminerClickListener implements DialogInterface.OnClickListener {
	RemoveAdminerClickListener(AddLocationTypeAdminerActivity ta,final int positon) {
		this.activity = ta;
		this.position=positon;
	}
	
	final AddLocationTypeAdminerActivity activity;
	
	private final int position;

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The stored position must still index the intended row when the button is pressed.
		activity.memberList.remove(position);
		activity.adapter.notifyDataSetChanged();
	}

}
