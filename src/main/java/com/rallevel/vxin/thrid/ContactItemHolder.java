/*
 * Row holder that keeps one contact row's avatar and three text views, together with the
 * ContactListAdapter that created it.
 */
package com.rallevel.vxin.thrid;

import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class ContactItemHolder {

	final ContactListAdapter owner;

	ContactItemHolder(ContactListAdapter listAdapter) {
		this.owner = listAdapter;
	}

	CircleImageView avatarView;
	TextView nameView;
	TextView titleView;
	TextView subtitleView;

}
