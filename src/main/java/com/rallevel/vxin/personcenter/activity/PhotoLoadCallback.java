/*
 * Handles one xUtils bitmap load for a page of the enlarged-photo viewer. A completed bitmap goes
 * through BitmapCache with its URL, is bound to its TouchImageView, and the pager is refreshed.
 */
package com.rallevel.vxin.personcenter.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rallevel.vxin.pic.BitmapCache;
import com.rallevel.vxin.pic.TouchImageView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class PhotoLoadCallback extends BitmapLoadCallBack {
	final PhotoBigActivity activity;
	
	public PhotoLoadCallback(PhotoBigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadCompleted(View view, String url, Bitmap loaded, BitmapDisplayConfig config, BitmapLoadFrom from) {
		if (loaded != null && view != null) {
			Bitmap bitmap=BitmapCache.loadBitmap(url, loaded);
			// The cast needs the load to have been started on a TouchImageView.
			activity.bindImageView((TouchImageView) view, bitmap);
			// Rebuilding the pager shows the new image; a null adapter is skipped.
			if (activity.pagerAdapter != null) {
				activity.pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * A failed load leaves the view as it was.
	 */
	@Override
	public void onLoadFailed(View view, String url, Drawable drawable) {
	}
}
