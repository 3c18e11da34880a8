/*
 * Converts dip to pixels using the density of the Application held by AppConfig.
 */
package com.evranor.group.util;

import android.annotation.SuppressLint;
import android.app.Application;

@SuppressLint("NewApi")
public class DensityUtil2 {
	
	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dipToPx(int dip){
		Application context = AppConfig.getApplication();
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive results: 3 dip at density 1.5 gives 4.5 + 0.5, cast to 5.
		return (int) (dip * scale + 0.5);
	}
}
