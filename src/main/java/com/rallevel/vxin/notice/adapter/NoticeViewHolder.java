/*
 * Holds the layout, title, image, content and icon views of one notice row for reuse between
 * binds.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NoticeViewHolder {
    public LinearLayout layout;
    public TextView titleView;
    public ImageView imageView;
    public TextView contentView;
    public ImageView iconView;
}
