/*
 * Caches one file row's icon, delete and name views, stored as the row view's tag.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder2{
    ImageView iconView;
	ImageView deleteView;
	TextView nameView;
	final FileAdapter adapter;

	FileViewHolder2(FileAdapter adapter) {
		this.adapter = adapter;
	}
}
