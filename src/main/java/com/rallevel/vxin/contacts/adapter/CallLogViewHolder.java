/*
 * Caches one call log row's icon and date views in the row's tag for reuse.
 */
package com.rallevel.vxin.contacts.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CallLogViewHolder {
	ImageView statusIcon;
	TextView dateText;
	final CallLogAdapter adapter;

	CallLogViewHolder(CallLogAdapter adapter) {
		this.adapter = adapter;
	}
}
