/*
 * Caches the child views of one system-contact row; stored as the row's tag, it lets getView
 * rebind a recycled row without new findViewById calls.
 */
package com.rallevel.vxin.contacts.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class SysContactViewHolder {
    @SuppressWarnings("unused")
	final SysContactsAdapter adapter;
    
    CircleImageView avatar;
    TextView nameView;
    TextView letterView;
    ImageView checkView;
    TextView creatorIcon;
    TextView numberView;

    SysContactViewHolder(SysContactsAdapter adapter) {
        this.adapter = adapter;
    }
}
