/*
 * Caches the title text and the confirm button of one title row, plus its owning adapter.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class TitleHolder {
	public TextView title;
	public ImageButton sureButton;
	final TitleAdapter adapter;

	TitleHolder(TitleAdapter adapter) {
		this.adapter = adapter;
	}
}
