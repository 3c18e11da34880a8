/*
 * Caches a grid cell's name, count and icon views for ContactGridAdapter's recycled cells.
 */
package com.rallevel.vxin.contacts.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactGridViewHolder {
	final ContactGridAdapter owner;
	TextView nameText;
	TextView countText;
	ImageView iconView;

	ContactGridViewHolder(ContactGridAdapter owner) {
		this.owner = owner;
	}
}
