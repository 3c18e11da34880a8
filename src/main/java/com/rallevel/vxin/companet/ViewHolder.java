/*
 * Holds the row views that MemberListAdapter looks up once per inflated row and stores as the
 * row's tag.
 */
package com.rallevel.vxin.companet;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView name;
	TextView department;
	TextView selector;
	TextView number;
	ImageView installStatus;
}
