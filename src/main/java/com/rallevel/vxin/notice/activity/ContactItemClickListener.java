/*
 * Opens CardShowActivity for the admin tapped in AddTaskTypeAdminerActivity's list, passing that
 * admin and a card type as extras.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.contacts.activity.CardShowActivity;

import java.io.Serializable;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final AddTaskTypeAdminerActivity activity;

	ContactItemClickListener(AddTaskTypeAdminerActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		Intent intent = new Intent(activity, CardShowActivity.class);
		// Position indexes adminerList directly, so the list and the shown rows must match. The
		// entry is cast to Serializable so it can go into the extra.
		intent.putExtra("compayContact",
				(Serializable) activity.adminerList.get(position));
		intent.putExtra("cardType", "common");
		activity.startActivity(intent);
	}
}
