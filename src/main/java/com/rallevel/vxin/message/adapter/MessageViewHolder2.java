/*
 * Groups the date label, the left and right images, the nested ListView and the container views of
 * one message row.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 消息列表ViewHolder
 */
class MessageViewHolder2 {
	
	TextView dateText;
	
	ImageView leftImage, rightImage;

	ListView listView;
	
	LinearLayout container;
}
