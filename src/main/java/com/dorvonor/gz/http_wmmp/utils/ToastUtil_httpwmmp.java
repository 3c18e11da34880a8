package com.dorvonor.gz.http_wmmp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil_httpwmmp {
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
