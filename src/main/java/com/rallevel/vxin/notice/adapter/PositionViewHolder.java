/*
 * Holds the single name text view of a poaition_item cell for reuse.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.TextView;

class PositionViewHolder {
    public TextView text;
}
