/*
 * Holder for one card's cover image, title and container views, tied to the AttachAdapter passed
 * to its constructor.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

 class CardViewHolder {
	  ImageView cover;
	  TextView title;
	 RelativeLayout container;
	 final AttachAdapter adapter;

	 CardViewHolder(AttachAdapter adapter) {
		 this.adapter = adapter;
	 }
 }
