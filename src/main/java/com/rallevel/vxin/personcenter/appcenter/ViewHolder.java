/*
 * Caches the views of one app-list row so getItemView can refill a recycled row without looking
 * its views up again. ItemActionListener uses its actionButton.
 */
package com.rallevel.vxin.personcenter.appcenter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
    final AppListAdapter adapter;
	ImageView icon;
	TextView name;
	TextView version;
	ProgressBar progressBar;
	TextView progressText;
	TextView actionButton;

	ViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
