/*
 * Opens a contact card for the tapped member. The memberList entry at the tapped position is
 * passed as the "compayContact" extra, with "cardType" set to "common".
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.contacts.activity.CardShowActivity;

import java.io.Serializable;

class AdminerItemClickListener implements AdapterView.OnItemClickListener {
	AdminerItemClickListener(AddLocationTypeAdminerActivity ta) {
		this.activity = ta;
	}

	final AddLocationTypeAdminerActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {

		Intent intent = new Intent(activity, CardShowActivity.class);
		// The entry must implement Serializable, or the cast throws ClassCastException.
		intent.putExtra("compayContact", (Serializable) activity.memberList.get(position));
		intent.putExtra("cardType", "common");
		activity.startActivity(intent);
	}

}
