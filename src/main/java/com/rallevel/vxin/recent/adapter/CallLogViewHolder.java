/*
 * Looks up a call-log row's child views once, when the row is inflated, and stores itself as the
 * row's tag. CallLogAdapter can then fetch the holder from a recycled view instead of searching
 * again. The adapter's bind methods set text, icons and visibility on these fields directly.
 */
package com.rallevel.vxin.recent.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;

public class CallLogViewHolder {
	CallLogAdapter adapter;
	
	public LinearLayout normalCallLayout;
	
	public LinearLayout conferenceCallLayout;
	
	public TextView contactNamesText;
	
	public ImageView dialTypeIcon;
	
	public TextView nameText;
	
	ImageView wifiIcon;
	
	public ImageView warningIcon;
	
	public TextView timeText;
	
	public CheckBox checkBox;

	public CallLogViewHolder(CallLogAdapter adapter, View itemView) {
		this.adapter = adapter;
		
		this.normalCallLayout = ((LinearLayout) itemView.findViewById(R.id.ll_normal_call));
		this.conferenceCallLayout = ((LinearLayout) itemView.findViewById(R.id.ll_conference_call));
		this.contactNamesText = ((TextView) itemView.findViewById(R.id.tv_hy_name));
		this.dialTypeIcon = ((ImageView) itemView.findViewById(R.id.iv_dial_type));
		this.nameText = ((TextView) itemView.findViewById(R.id.tv_person_name));
		this.wifiIcon = ((ImageView) itemView.findViewById(R.id.iv_wifi));
		this.warningIcon = ((ImageView) itemView.findViewById(R.id.iv_warning));
		this.timeText = ((TextView) itemView.findViewById(R.id.tv_call_time));
		this.checkBox = ((CheckBox) itemView.findViewById(R.id.cb_check));

		// getItemView's else branch casts the tag back to this type, so a row inflated without
		// passing through this constructor would fail there.
		itemView.setTag(this);
	}
}
