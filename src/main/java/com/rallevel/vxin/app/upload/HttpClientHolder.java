/*
 * Holds one lazily created HttpUtils client, which the log upload and version-check requests
 * share, and path constants rooted in the external storage directory.
 */
package com.rallevel.vxin.app.upload;

import android.os.Environment;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

public class HttpClientHolder {
	private static HttpUtils httpUtils = null;
	private static BitmapUtils bitmapUtils = null;

	public final static String ROOT_DIR = Environment
			.getExternalStorageDirectory() + "/data/mobileportal/";
	
	public final static String DOWNLOAD_DIR = ROOT_DIR+"download/";

	/**
	 * Creates the client on the first call and returns that same instance afterwards.
	 */
	public static HttpUtils getHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		
		return httpUtils;
	}
}
