/*
 * Holds the views of a detail layout that has a MyGridView image grid, together with the owning
 * CommentDetailActivity. The code that inflates the layout fills these fields.
 */
package com.rallevel.vxin.homepage;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.persondynamic.view.MyGridView;

class DetailViewHolder {
	TextView nameText;

	TextView timeText;

	TextView contentText;

	TextView responseText;

	TextView deleteText;

	ImageView headIcon;

	Button likeButton;

	ImageView voiceIcon;

	TextView voiceTimeText;

	MyGridView attachGrid;
	
	final CommentDetailActivity activity;
	
	DetailViewHolder(CommentDetailActivity activity) {
		this.activity = activity;
	}

}
