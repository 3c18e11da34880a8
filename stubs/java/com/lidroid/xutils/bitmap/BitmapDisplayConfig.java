// Stand-in for the xUtils library: BitmapDisplayConfig, how BitmapUtils decodes and shows one
// image (largest size, pixel format, loading and failed drawables).
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {
	private BitmapSize bitmapMaxSize;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	private Drawable loadingDrawable;
	private Drawable loadFailedDrawable;

	public BitmapSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}

	public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	public void setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
		this.loadFailedDrawable = loadFailedDrawable;
	}

	/** A copy, so that changing the defaults later leaves a display already started alone. */
	public BitmapDisplayConfig copy() {
		BitmapDisplayConfig c = new BitmapDisplayConfig();
		c.bitmapMaxSize = bitmapMaxSize;
		c.bitmapConfig = bitmapConfig;
		c.loadingDrawable = loadingDrawable;
		c.loadFailedDrawable = loadFailedDrawable;
		return c;
	}
}
