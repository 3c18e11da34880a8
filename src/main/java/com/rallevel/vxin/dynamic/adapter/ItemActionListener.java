/*
 * Opens the post detail screen for the captured postId through the adapter's messageBoardActivity
 * when clicked.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

class ItemActionListener
		implements android.view.View.OnClickListener
{
	final DynamicAdapter outer;
	DynamicViewHolder holder;
	String postId;
	int position;
	
	public ItemActionListener(DynamicAdapter dynamicadapter, DynamicViewHolder dynamicviewholder, String posid,int pos) {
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
		outer.messageBoardActivity.openPostDetail(postId);
	}
}
