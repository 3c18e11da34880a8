/*
 * Handles a tap that acts on an existing picture. The slot's path is copied into the activity's
 * picId, and an empty path shows a toast instead of calling startPicTask for the slot.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;

class CardBgEmptyCheckListener implements View.OnClickListener {
	final CoverPicAdapter owner;
	private final int position;

	CardBgEmptyCheckListener(CoverPicAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public void onClick(View view) {
		BusinessCardBgPic pic = this.owner.activity.picList
				.get(this.position);
		// picId is overwritten even when the path is empty, so it always holds the last tapped
		// slot's path.
		this.owner.activity.picId = pic.getPath();
		if ("".equals(this.owner.activity.picId)) {
			Toast.makeText(this.owner.activity, "没有图片", Toast.LENGTH_SHORT).show();
		} else {
			this.owner.activity.startPicTask(this.position);
		}
	}
}
