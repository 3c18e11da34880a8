/*
 * Caches the title text and the confirm button of one group title row, plus its owning adapter.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class SelectableTitleHolder {
	public TextView title;
	public ImageButton sureButton;
	final SelectableTitleAdapter adapter;

	SelectableTitleHolder(SelectableTitleAdapter adapter) {
		this.adapter = adapter;
	}
}
