/*
 * Tells whether the device has a connected active network and whether that network is wifi, using
 * ConnectivityManager. A null context falls back to the app-wide GlobalContext.
 */
package com.rallevel.vxin.notice.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.rallevel.vxin.GlobalContext;

public class NetworkUtils {

	private static final Uri APN_URI = Uri
			.parse("content://telephony/carriers");

	private static final Uri PREFER_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	/**
	 * 检查网络连接
	 * 
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			context = GlobalContext.getContext();
		}
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network counts as not connected.
		return connectivity.getActiveNetworkInfo() != null ? connectivity
				.getActiveNetworkInfo().isConnected() : false;
	}

	/**
	 * isNetworkAvailable and isConnected are alternate names for the same check.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkConnected(context);
	}

	/**
	 * 0 without a connected network, 1 on wifi, 2 on any other network.
	 */
	public static int getNetworkState(Context context) {
		if (!isNetworkConnected(context)) {
			return 0;
		}
		if (context == null) {
			context = GlobalContext.getContext();
		}
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connection check above returned true, which required a non-null active network, so
		// its type can be read here.
		return connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI ? 1
				: 2;
	}

}
