/*
 * Fetches an image to a local file with xUtils HttpUtils and reports through the caller's
 * callback. An existing file skips the network.
 */
package com.rallevel.vxin.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class ImageLoader {
	/**
	 * Lazily created shared instance. getInstance is synchronized so only one instance is built.
	 */
	public static ImageLoader instance;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void loadImage(String strUrl, String absFileName,
			ImageView imageView, RequestCallBack callback) {
		// An empty file name returns at once, and the callback is never called.
		if (TextUtils.isEmpty(absFileName)) {
			return;
		}
		HttpUtils http = new HttpUtils();
		File file = new File(absFileName);
		if (!file.exists()) {
			// The download writes to absFileName, and the callback then reads that same path.
			http.download(strUrl, absFileName, true, false, callback);
		} else {
			// An existing file calls onSuccess directly on the caller's thread, with a
			// ResponseInfo built from nulls, so callbacks must not rely on its contents.
			ResponseInfo info = new ResponseInfo(null, null, true);
			callback.onSuccess(info);
		}

	}
}
