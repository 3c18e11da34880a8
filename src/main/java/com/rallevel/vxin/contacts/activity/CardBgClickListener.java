/*
 * Handles a tap on one picture slot of the cover grid. An empty slot (path "") starts choosing a
 * new picture, and a filled slot shows its photo. The tapped index is first saved in the
 * activity's pendingIndex, so the result of the started activity can be matched to that slot. In
 * company mode, slot 4 opens the map screen under request code 1027 rather than the image picker's
 * 101.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.pic.ShowImageActivity;

class CardBgClickListener implements View.OnClickListener {
	final CoverPicAdapter owner;
	/**
	 * The slot's index into the activity's picList, fixed when the adapter builds this listener.
	 */
	private final int position;

	CardBgClickListener(CoverPicAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	/**
	 * Opens the picker in single-choice mode with cropping (radio and cut_pic both true) under
	 * request code 101. A slot with a non-empty path shows its photo instead.
	 */
	private void pickImage(int index) {
		BusinessCardBgPic pic = this.owner.activity.picList
				.get(index);
		if ("".equals(pic.getPath())) {
			Intent intent = new Intent(this.owner.activity,
					ShowImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("radio", true);
			bundle.putBoolean("cut_pic", true);
			intent.putExtras(bundle);
			this.owner.activity.startActivityForResult(intent, 101);
		} else {
			this.owner.activity.showPhoto(index);
		}
	}

	@Override
	public void onClick(View v) {
		// This is stored before any activity starts, so the result handler knows which slot to
		// fill.
		this.owner.activity.pendingIndex = this.position;
		Log.d("logcat", "position=" + this.position);
		// For example, a company card at position 4 with an empty path goes to the map screen,
		// while a company card at position 2 takes the normal picker branch.
		if ((this.owner.activity.isCompany) && (this.position == 4)) {
			BusinessCardBgPic pic = this.owner.activity.picList
					.get(this.position);
			if ("".equals(pic.getPath())) {
				// The company location slot picks a map screenshot instead of a photo
				Intent intent = new Intent(this.owner.activity,
						BaiduMapActivity.class);
				intent.putExtra("isNeedScreen", true);
				this.owner.activity.startActivityForResult(intent, 1027);
			} else {
				this.owner.activity.showPhoto(this.position);
			}
		} else {
			BusinessCardBgPic mPic = this.owner.activity.picList
					.get(this.position);
			if ("".equals(mPic.getPath())) {
				pickImage(this.position);
			} else {
				this.owner.activity.showPhoto(this.position);
			}
		}
	}
}
