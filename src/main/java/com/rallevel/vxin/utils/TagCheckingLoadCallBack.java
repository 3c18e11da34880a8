/*
 * Display callback that puts a loaded bitmap into its ImageView only when no tag was given or the
 * view's current tag equals expectedTag. A view whose tag has since changed is left untouched.
 */
package com.rallevel.vxin.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class TagCheckingLoadCallBack extends BitmapLoadCallBack {
	private final String expectedTag;
	private final ImageView imageView;

	TagCheckingLoadCallBack(String expectedTag, ImageView imageView) {
		this.expectedTag = expectedTag;
		this.imageView = imageView;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		// 仅当未指定标签或标签与ImageView当前标签一致时才显示
		if (expectedTag == null
				|| expectedTag != null && expectedTag.equals(imageView.getTag())) {

			if (imageView != null)
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * A failed load does nothing, so the view keeps whatever it showed before.
	 */
	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {

	}

}
