/*
 * Keeps a video cell's thumbnail and checkbox views so recycled cells skip findViewById.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;

class VideoGridHolder {
	ImageView thumb, checkBox;
}
