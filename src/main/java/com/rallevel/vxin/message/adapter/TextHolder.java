/*
 * Holds a text row's TextView plus the FileSelectorAdapter it was constructed with.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.TextView;

class TextHolder {
	TextView textView;
	final FileSelectorAdapter outer;
	TextHolder(FileSelectorAdapter outer) {
		this.outer = outer;
	}
}
