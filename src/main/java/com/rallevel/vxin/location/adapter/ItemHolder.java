/*
 * Plain holder for one row's container, text views and avatar image, tied to the TaskAdapter
 * passed to its constructor.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemHolder {
	final TaskAdapter owner;
	public LinearLayout container;
	public TextView summaryText,nameText,timeText;
	public ImageView avatarImage;
	public TextView contentText,likeText,countText;
	
	public ItemHolder(TaskAdapter owner) {
		this.owner = owner;
	}
}
