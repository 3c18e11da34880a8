/*
 * Completes a download request for a media file by drawing a thumbnail of the file at the given
 * path into the activity's video cover image and making that image open the player. A failed
 * request leaves the cover unchanged.
 */
package com.rallevel.vxin.location.activity;

import android.graphics.Bitmap;

import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.ImageUtils2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CommentImageLoadCallback extends RequestCallBack {

	final DynamicDetailCommentActivity activity;
	private final String imagePath;

	CommentImageLoadCallback(DynamicDetailCommentActivity dynamicDetailCommentActivity, String path) {
		this.activity = dynamicDetailCommentActivity;
		this.imagePath = path;
	}

	@Override
	public void onFailure(HttpException exception, String error) {

	}

	@Override
	public void onSuccess(ResponseInfo info) {
		// The thumbnail is 200 by 150 dp, converted to pixels for the current screen density.
		Bitmap bitmap = ImageUtils2.createVideoThumb(imagePath,
				DimenUtils.dpToPx(200), DimenUtils.dpToPx(150));
		activity.videoCoverImage.setImageBitmap(bitmap);
		// The same path is handed on, so a tap plays the file whose thumbnail is shown.
		activity.videoCoverImage.setOnClickListener(new VideoPlayClickListener(this, imagePath));
	}
}
