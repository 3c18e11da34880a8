/*
 * Caches a grid cell's image and caption views so that recycled cells skip repeated view lookups.
 */
package com.rallevel.vxin.homepage;

import android.widget.ImageView;
import android.widget.TextView;

class GridItemViewHolder {
	ImageView imageView;
	TextView nameView;
	final GridItemAdapter adapter;
	GridItemViewHolder(GridItemAdapter adapter) {
		this.adapter = adapter;
	}
}
