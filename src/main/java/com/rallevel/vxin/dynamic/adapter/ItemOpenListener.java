/*
 * Opens the comment detail screen for the captured postId through the adapter's activity field
 * when clicked.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

class ItemOpenListener
		implements android.view.View.OnClickListener
{
	final DynamicAdapter outer;
	DynamicViewHolder holder;
	String postId;
	int position;
	
	public ItemOpenListener(DynamicAdapter dynamicadapter, DynamicViewHolder dynamicviewholder, String posid,int pos) {
		this.outer = dynamicadapter;
		this.holder = null;
		this.postId = null;
		this.position = -1;
		this.holder = dynamicviewholder;
		this.postId = posid;
		this.position = pos;
	}
	
	@Override
	public void onClick(View view)
	{
		outer.activity.openCommentDetail(postId);
	}
}
