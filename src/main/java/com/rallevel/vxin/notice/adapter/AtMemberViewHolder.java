/*
 * Caches the row views of an at_item layout, so AtMemberAdapter looks them up once per inflated
 * row rather than on every bind.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AtMemberViewHolder {
    public TextView nameView;
    public ImageView imageView;
    public LinearLayout layout;
    CheckBox checkBox;
    TextView textView;
}
