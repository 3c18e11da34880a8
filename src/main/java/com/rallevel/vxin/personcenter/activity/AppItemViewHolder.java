/*
 * Caches a row's view references so AppManageAdapter can rebind a recycled row through its tag
 * without repeating findViewById.
 */
package com.rallevel.vxin.personcenter.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppItemViewHolder
{
	LinearLayout noInstallView;
	LinearLayout installView;
	ImageView icon;
	TextView nameText;
	TextView versionText;
	TextView actionButton;

	final AppManageAdapter	adapter;

	AppItemViewHolder(AppManageAdapter adapter)
	{
		this.adapter = adapter;
	}
}
