/*
 * Caches one praise row's name and avatar views, stored as the row view's tag.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PraiseViewHolder {
    public TextView nameView;
    public ImageView avatarView;
	final PraiseAdapter adapter;

	public PraiseViewHolder(PraiseAdapter adapter) {

		this.adapter = adapter;
	}
    
}
