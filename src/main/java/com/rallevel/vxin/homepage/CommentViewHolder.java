package com.rallevel.vxin.homepage;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one comment_item row. CommentAdapter finds them once when it inflates the
 * row and then reuses them through the view's tag.
 */
class CommentViewHolder {
	TextView nameText;

	TextView timeText;

	TextView contentText;

	TextView responseText;

	TextView deleteText;

	ImageView headIcon;

	Button likeButton;

	ImageView voiceIcon;

	TextView voiceTimeText;

	TextView attachCountText;

	GridView attachGrid;
	
	final CommentAdapter adapter;
	
	CommentViewHolder(CommentAdapter adapter) {
		this.adapter = adapter;
	}

}
