/*
 * Caches an icon view and a label view, with a reference to the owning DelPositionAdapter.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {
	public ImageView icon;
	public TextView label;
	final DelPositionAdapter owner;

	ImageTextHolder(DelPositionAdapter owner) {
		this.owner = owner;
	}
}
