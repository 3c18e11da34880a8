/*
 * Holds the views found in one dynamiclist_item row so getView can fill them and attach listeners.
 * DynamicListAdapter stores it as the row's tag, and the adapter field keeps the owning adapter.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.vxin.notice.view.MyGridView;

/**
 * @Title:自定义的视图控件类
 */
public class DynamicViewHolder {
	public ImageView likeIcon;
	public TextView name, time, title, content, commentCount, attachmentCount,
			likeCount;// 视图控件
	public MyGridView photoGrid;// 图片控件
	public LinearLayout attachmentLayout, contentLayout, infoView;// 布局管理器
	final DynamicListAdapter adapter;

	public DynamicViewHolder(DynamicListAdapter owner) {
		adapter = owner;
	}
}
