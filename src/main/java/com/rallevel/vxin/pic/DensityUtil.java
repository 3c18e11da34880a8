package com.rallevel.vxin.pic;

import android.content.Context;

/**
 * Screen size in pixels and dp conversion.
 */
public class DensityUtil {

	public static int dip2px(int dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getwidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getheight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
