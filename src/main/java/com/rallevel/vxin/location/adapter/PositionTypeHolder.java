/*
 * Caches the name, description and checkbox views of one position-type row, plus its owning
 * adapter.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class PositionTypeHolder {
	public TextView name;
	public TextView content;
	public CheckBox check;
	final PositionTypeAdapter adapter;
	PositionTypeHolder(PositionTypeAdapter adapter) {
		this.adapter = adapter;
	}
}
