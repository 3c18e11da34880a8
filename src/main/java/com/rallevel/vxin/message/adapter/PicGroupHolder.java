/*
 * Caches a picture group row's date header, label, fold arrow, bottom line and child grid for
 * reuse across binds.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PicGroupHolder {
	TextView dateText;
	ImageView  arrow, bottomLine;
	GridView childGrid;
	LinearLayout dateLayout;
}
