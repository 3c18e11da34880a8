/*
 * Opens CardShowActivity for the contact of a tapped card page, passing the CallRecord as a
 * Serializable extra under the key "compayContact", which the receiver must read with that exact
 * spelling. The activity is started from the owning adapter's context.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.a.a.a.contact.CallRecord;

class ContactCardClickListener implements View.OnClickListener {
	final ContactPagerAdapter owner;
	private final CallRecord contact;

	ContactCardClickListener(ContactPagerAdapter owner, CallRecord contact) {
		this.owner = owner;
		this.contact = contact;
	}

	public void onClick(View v) {
		Intent intent = new Intent(owner.context, CardShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("compayContact", contact);
		intent.putExtras(bundle);
		owner.context.startActivity(intent);
	}
}
