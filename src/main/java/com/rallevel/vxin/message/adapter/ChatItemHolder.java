/*
 * Caches one row's title, subtitle, date, thumbnail and checkbox views together with the
 * FileSelectorAdapter passed to its constructor.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChatItemHolder{
	TextView titleText, subText, dateText;
	ImageView thumb, checkBox;
	final FileSelectorAdapter outer;
	ChatItemHolder(FileSelectorAdapter outer) {
		this.outer = outer;
	}
}
