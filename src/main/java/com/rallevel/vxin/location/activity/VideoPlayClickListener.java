/*
 * Opens VideoPlayActivity for the file whose thumbnail was tapped, passing its path in the
 * "filePath" extra.
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoPlayClickListener implements View.OnClickListener {

	final CommentImageLoadCallback owner;
	private final String filePath;

	VideoPlayClickListener(
			CommentImageLoadCallback commentImageLoadCallback, String path) {
		this.owner = commentImageLoadCallback;
		this.filePath = path;
	}

	@Override
	public void onClick(View view) {
		// The intent is built with the activity's context field but started through its activity
		// field.
		Intent intent = new Intent(owner.activity.context, VideoPlayActivity.class);
		intent.putExtra("filePath", filePath);
		owner.activity.activity.startActivity(intent);
	}

}
