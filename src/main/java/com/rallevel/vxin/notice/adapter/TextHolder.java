/*
 * Caches the text view of one TextAdapter row along with its adapter.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.TextView;

class TextHolder {
	public TextView text;

	final TextAdapter adapter;

	TextHolder(final TextAdapter adapter) {
		this.adapter = adapter;
	}
}
