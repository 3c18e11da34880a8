/*
 * Caches one row's icon and name views, stored in the row's tag by CallDetailIconAdapter so
 * recycled rows skip the view lookups.
 */
package com.rallevel.vxin.contacts.ui;

import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class CallDetailIconHolder {

    CircleImageView iconView;
    TextView nameView;
    final CallDetailIconAdapter adapter;

    CallDetailIconHolder(CallDetailIconAdapter adapter) {
        this.adapter = adapter;
    }
}
