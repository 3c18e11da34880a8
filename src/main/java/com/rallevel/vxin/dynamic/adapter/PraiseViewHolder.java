/*
 * Holds the name text and avatar image of one praise row, plus a reference to its adapter.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PraiseViewHolder {
	public TextView nameView;
	public ImageView avatarView;
	final PraiseAdapter adapter;
	
	public PraiseViewHolder(PraiseAdapter praiseAdapter) {
		adapter = praiseAdapter;
	}
}
