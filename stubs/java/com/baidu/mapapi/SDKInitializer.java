// Stand-in for the Baidu map SDK: SDKInitializer keeps the application context, which GeoCoder hands
// to android.location.Geocoder. Nothing is drawn and nothing goes to the map service.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The context given to initialize, or null before it. */
	public static Context getContext() {
		return appContext;
	}
}
