/*
 * Caches the single text view of one position cell for reuse.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.TextView;

class PositionHolder {
	public TextView text;
	final PositionAdapter adapter;
	PositionHolder(PositionAdapter adapter) {
		this.adapter = adapter;
	}
}
