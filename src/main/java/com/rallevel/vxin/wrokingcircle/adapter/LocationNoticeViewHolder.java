/*
 * Caches the child views of one location_notice_item row, so that LocationNoticeAdapter.getView
 * can rebind a recycled row without repeated findViewById lookups. The adapter fills every field
 * at inflate time and stores the holder as the row's tag.
 */
package com.rallevel.vxin.wrokingcircle.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LocationNoticeViewHolder {
	
	public TextView taskName,taskState,taskLocation,taskKm;
	
	public ImageView taskImage;
	
	public LinearLayout taskView;
	
	public LinearLayout noticeBackground;
	
	public ImageView taskComment;
	
	public TextView personName,personTime,commentTitle,tvTaskName,taskTitle;//发布者，发布时间
	
	public LinearLayout taskLayout,itemLayout;
	
	final LocationNoticeAdapter adapter;

	
	public LocationNoticeViewHolder(LocationNoticeAdapter adapter) {
		super();
		this.adapter = adapter;
		
		
	}


}
