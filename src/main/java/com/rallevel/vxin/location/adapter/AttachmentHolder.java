/*
 * Caches the image, selector and container views of one attachment row, so recycled rows skip
 * findViewById.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class AttachmentHolder {
	RelativeLayout  attachLayout;
	ImageView image;
	ImageView selector;
	final AttachmentAdapter adapter;
	AttachmentHolder(AttachmentAdapter adapter) {
		this.adapter = adapter;
	}
}
