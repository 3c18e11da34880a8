/*
 * Caches the three views of one attach_item row; the holder is stored as the row's tag so reused
 * rows skip findViewById.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AttachmentViewHolder {
	TextView nameView;
	ImageView thumbView;
	RelativeLayout attachLayout;
}
