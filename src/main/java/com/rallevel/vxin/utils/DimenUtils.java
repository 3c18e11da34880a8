package com.rallevel.vxin.utils;

import android.content.res.Resources;

/**
 * dp to pixels with the display density of the device.
 */
public class DimenUtils {

	public static int dpToPx(float dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int dp2px(float dp) {
		return dpToPx(dp);
	}

	public static int dpToPixels(float dp) {
		return dpToPx(dp);
	}
}
