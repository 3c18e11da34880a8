/*
 * Receives xUtils bitmap load events for the app list icons and routes them to show methods. A
 * loaded bitmap is given rounded corners with radius 8 and passed to the adapter's showBitmap.
 * Start events go to the superclass default, and progress events are ignored. Each event method
 * casts the container to ImageView.
 */
package com.rallevel.vxin.personcenter.appcenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class ImageLoadCallback extends DefaultBitmapLoadCallBack {
    final AppListAdapter adapter;

	public ImageLoadCallback(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	public void showLoaded(ImageView imageView, String url, Bitmap bitmap,
			BitmapDisplayConfig displayConfig, BitmapLoadFrom callbackFrom) {
		Bitmap bitmapRounded = bitmap;
		// A null bitmap skips rounding and is passed to showBitmap as null.
		if (bitmap != null) {
			bitmapRounded = StringUtils2.toRoundCorner(bitmap, 8);
		}
		adapter.showBitmap(imageView, bitmapRounded);
	}

	public void showStarted(ImageView imageView, String url, BitmapDisplayConfig displayConfig) {
		// Calls the superclass onLoadStarted directly; calling this class's override would call
		// showStarted again without end.
		super.onLoadStarted(imageView, url, displayConfig);
	}

	public void showProgress(ImageView imageView, String url,
			BitmapDisplayConfig displayConfig, long total, long current) {

	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig displayConfig, BitmapLoadFrom from) {
		// The cast needs display to be called with an ImageView, as AppListAdapter does.
		ImageView imageView = (ImageView) container;
		this.showLoaded(imageView, uri, bitmap, displayConfig, from);
	}

	@Override
	public void onLoadStarted(View container, String uri, BitmapDisplayConfig displayConfig) {
		ImageView imageView = (ImageView) container;
		this.showStarted(imageView, uri, displayConfig);
	}

	@Override
	public void onLoading(View container, String uri, BitmapDisplayConfig displayConfig,
			long total, long current) {
		ImageView imageView = (ImageView)container;
		this.showProgress(imageView,uri,displayConfig,total,current);
	}
}
