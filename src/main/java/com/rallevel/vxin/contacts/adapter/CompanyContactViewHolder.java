/*
 * Caches a company contact row's avatar, name, phone and checkbox views so recycled rows skip the
 * view lookups.
 */
package com.rallevel.vxin.contacts.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CompanyContactViewHolder {
	final CompanyContactsAdapter owner;
	ImageView avatar;
	TextView nameText;
	TextView phoneText;
	TextView checkBox;

	CompanyContactViewHolder(CompanyContactsAdapter owner) {
		this.owner = owner;
	}
}
