/*
 * Caches the text view of one plain text row.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.TextView;

class TextHolder {
	public TextView text;
	final TextAdapter adapter;
	TextHolder(TextAdapter adapter) {
		this.adapter = adapter;
	}
}
