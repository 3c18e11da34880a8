/*
 * Caches the title and checkbox views of one state row for reuse.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class StateHolder {
	public TextView name;
	public CheckBox check;
	final StateAdapter adapter;
	StateHolder(StateAdapter adapter) {
		this.adapter = adapter;
	}
}
