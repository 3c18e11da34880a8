/*
 * Keeps a picture cell's thumbnail and checkbox views so recycled cells skip findViewById.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;

class PicGridHolder {
	ImageView thumb, checkBox;
}
