// Stand-in for the xUtils library: BitmapCommonUtils, the largest size worth decoding for the
// screen or for one view.
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapCommonUtils {

	public static BitmapSize getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new BitmapSize(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * maxImageWidth and maxImageHeight when above 0; else the view's size, else the screen's.
	 */
	public static BitmapSize optimizeMaxSizeByView(View view, int maxImageWidth, int maxImageHeight) {
		int width = maxImageWidth;
		int height = maxImageHeight;
		if (width <= 0 || height <= 0) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			BitmapSize screen = getScreenSize(view.getContext());
			if (width <= 0) {
				width = view.getWidth() > 0 ? view.getWidth() : lp != null && lp.width > 0 ? lp.width : screen.getWidth();
			}
			if (height <= 0) {
				height = view.getHeight() > 0 ? view.getHeight() : lp != null && lp.height > 0 ? lp.height : screen.getHeight();
			}
		}
		return new BitmapSize(width, height);
	}
}
