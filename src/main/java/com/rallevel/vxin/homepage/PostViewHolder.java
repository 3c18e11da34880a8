/*
 * Holds the views of one post row, including the grid of attached media, so that a recycled row
 * reuses them without new lookups.
 */
package com.rallevel.vxin.homepage;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.persondynamic.view.MyGridView;

class PostViewHolder {
	TextView titleView;
	TextView contentView;
	TextView dateView;
	TextView countView;
	ImageView avatarView;
	ImageView thumbView;
	MyGridView gridView;
	final DetailAdapter parent;
	PostViewHolder(DetailAdapter parent) {
		this.parent = parent;
	}
}
