/*
 * Download callback for the detail screen's video cover. On success it renders a 200 by 150 dp
 * thumbnail from the saved file into the cover view and makes a tap play the file. On failure the
 * cover is left as it was, with no click listener added.
 */
package com.rallevel.vxin.dynamic.activity;

import android.graphics.Bitmap;

import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.ImageUtils2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoCoverCallback extends RequestCallBack {
	private final String imagePath;
	final DynamicDetailCommentActivity activity;

	VideoCoverCallback(DynamicDetailCommentActivity activity, String imagePath) {
		this.activity = activity;
		this.imagePath = imagePath;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {

	}

	@Override
	public void onSuccess(ResponseInfo arg0) {
		Bitmap bitmap = ImageUtils2.createVideoThumb(imagePath,
				DimenUtils.dp2px(200),
				DimenUtils.dp2px(150));
		activity.videoCover.setImageBitmap(bitmap);
		activity.videoCover.setOnClickListener(new VideoCoverClickListener(this, imagePath));
	}
}
