/*
 * Caches the container, title, state, location, distance and image views of one location_item row
 * so LocationTaskAdapter.getView can rebind a reused row through its view tag without new lookups.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LocationItemViewHolder {
	public LinearLayout container;
	public TextView title;
	public TextView state;
	public TextView location;
	public TextView distance;
	public ImageView image;
	final LocationTaskAdapter adapter;

	public LocationItemViewHolder(LocationTaskAdapter adapter) {
		this.adapter = adapter;
	}
}
