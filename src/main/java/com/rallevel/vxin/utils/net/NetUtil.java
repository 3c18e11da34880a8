package com.rallevel.vxin.utils.net;

import android.content.Context;

import com.rallevel.vxin.notice.utils.NetworkUtils;

/**
 * Whether a network is connected; the check is NetworkUtils'.
 */
public class NetUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkConnected(context);
	}

	public static boolean isConnected(Context context) {
		return NetworkUtils.isNetworkConnected(context);
	}
}
