/*
 * Holds a row's pager plus the avatar, name, phone and checkbox views of the card page. Those
 * views sit inside the pager's middle page rather than directly in the row view.
 */
package com.rallevel.vxin.contacts.adapter;

import android.widget.TextView;

import com.rallevel.vxin.contacts.view.ItemsViewPager;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class ContactPagerViewHolder {
	final ContactPagerAdapter owner;
	ItemsViewPager pager;
	CircleImageView avatar;
	TextView nameText;
	TextView phoneText;
	TextView checkBox;

	ContactPagerViewHolder(ContactPagerAdapter owner) {
		this.owner = owner;
	}
}
