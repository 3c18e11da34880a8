/*
 * Receives xUtils bitmap-load events for one attachment row and forwards each to a show* method. A
 * finished bitmap is passed through StringUtils2.processBitmap when it is not null, then faded in
 * by AttachmentAdapter.setImageWithFade; a load start falls back to the library default, and
 * progress updates are ignored.
 */
package com.rallevel.vxin.location.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class ImageLoadCallback extends DefaultBitmapLoadCallBack {
	final AttachmentAdapter adapter;
	private final AttachmentHolder holder;
	public ImageLoadCallback(AttachmentAdapter adapter,AttachmentHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public void showLoadedBitmap(ImageView container, String url,
			Bitmap bitmappot, BitmapDisplayConfig config, BitmapLoadFrom from) {
		Bitmap bitmap = bitmappot;
		// A null bitmap skips processing and goes straight to the fade.
		if (bitmap != null)
			bitmap = StringUtils2.processBitmap(bitmap, 0);
		adapter.setImageWithFade(container, bitmap);

	}

	public void showLoadStarted(ImageView container, String url,
			BitmapDisplayConfig config) {
		// Calls the parent's onLoadStarted, not this class's override, so the default start
		// behaviour runs without looping back into showLoadStarted.
		super.onLoadStarted(container, url, config);
	}

	/**
	 * Empty, so download progress is not shown.
	 */
	public void showLoading(ImageView container, String url,
			BitmapDisplayConfig config, long total, long current) {
	
	}
	
	 @Override
     public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
     {
       showLoadedBitmap((ImageView)view, url, bitmap, config, from);
     }

     @Override
     public void onLoadStarted(View view, String url, BitmapDisplayConfig config)
     {
       showLoadStarted((ImageView)view, url, config);
     }

     @Override
     public void onLoading(View view, String url, BitmapDisplayConfig config, long total, long current)
     {
       showLoading((ImageView)view, url, config, total, current);
     }
}
