package com.rallevel.vxin.utils;

import android.content.Context;

/**
 * Screen size and dp conversion for a context.
 */
public class DisplayUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static int dp2px(Context context, float dp) {
		return Math.round(dpToPx(context, dp));
	}

	public static int dip2px(Context context, float dp) {
		return dp2px(context, dp);
	}
}
