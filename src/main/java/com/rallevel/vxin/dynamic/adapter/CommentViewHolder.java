/*
 * Holds the four views of one comment row, plus a reference to the adapter that made it.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CommentViewHolder {

	public ImageView avatarView;
	public TextView nameView;
	public TextView timeView;
	public TextView contentView;
	final CommentAdapter adapter;
	
	public CommentViewHolder(CommentAdapter commentAdapter) {
		adapter = commentAdapter;
	}
}
