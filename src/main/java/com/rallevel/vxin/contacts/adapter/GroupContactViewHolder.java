/*
 * Holds one group-list row's child views; getView stores it in the row's tag so a recycled row
 * skips the findViewById lookups.
 */
package com.rallevel.vxin.contacts.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class GroupContactViewHolder {
	@SuppressWarnings("unused")
	final GroupContactsAdapter adapter;

	CircleImageView avatar;
	TextView nameView;
	TextView letterView;
	ImageView checkView;
	TextView creatorIcon;
	TextView numberView;

	GroupContactViewHolder(GroupContactsAdapter adapter) {
		this.adapter = adapter;
	}
}
