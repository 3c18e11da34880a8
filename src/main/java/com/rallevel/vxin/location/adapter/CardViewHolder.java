package com.rallevel.vxin.location.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

 class CardViewHolder {
	  ImageView cover;
	  TextView title;
	 RelativeLayout container;
	 final CardAdapter adapter;

	 CardViewHolder(CardAdapter adapter) {
		 this.adapter = adapter;
	 }
 }
