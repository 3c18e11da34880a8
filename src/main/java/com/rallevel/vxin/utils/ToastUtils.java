package com.rallevel.vxin.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. A null context shows nothing.
 */
public class ToastUtils {

	public static void show(Context context, CharSequence text) {
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context context, CharSequence text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}
}
