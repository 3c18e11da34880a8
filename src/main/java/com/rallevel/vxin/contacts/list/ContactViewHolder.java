/*
 * Caches the photo, name and icon views of one adapter item, with a reference back to the owning
 * AppGridAdapter.
 */
package com.rallevel.vxin.contacts.list;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * 通用ViewHolder
 */
class ContactViewHolder {

	ContactViewHolder(AppGridAdapter host)
    {
        super();
        this.host = host;
    }
	
	final AppGridAdapter host;
	
	// 头像
	ImageView photo;
	// 名称
	TextView nameText;
	ImageView icon;
}
