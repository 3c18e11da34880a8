/*
 * Download callback that shows the downloaded image file in an ImageView through xUtils
 * BitmapUtils. On failure it deletes the target file. On success it hands the local path to
 * BitmapUtils.display with the given display config and load callback.
 */
package com.rallevel.vxin.utils;

import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ImageDownloadCallback extends RequestCallBack {
	
	private final BitmapUtils bitmapUtils;
	private final BitmapDisplayConfig displayConfig;
	private final ImageView imageView;
	private final String filePath;
	private final BitmapLoadCallBack loadCallback;

	/**
	 * Holds the file path and the display settings so onSuccess can load the same file that the
	 * download wrote.
	 */
	ImageDownloadCallback(BitmapUtils bitmapUtils, ImageView imageView,
			String filePath, BitmapDisplayConfig displayConfig,
			BitmapLoadCallBack loadCallback) {
		super();
		this.bitmapUtils = bitmapUtils;
		this.imageView = imageView;
		this.filePath = filePath;
		this.displayConfig = displayConfig;
		this.loadCallback = loadCallback;
	}

	@Override
	public void onFailure(HttpException error, String strMsg) {
		Log.i("", "ImageUtils.show down img fail :" + strMsg);

		// Deleting the target matters because ImageLoader.loadImage downloads only when the file
		// is absent. A leftover partial file would otherwise be treated as complete on the next
		// call.
		File d = new File(filePath);
		d.delete();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {

			// The path is turned into a file URI, so BitmapUtils reads the local copy rather than
			// the network.
			this.bitmapUtils.display(this.imageView,
					"file:///" + this.filePath, this.displayConfig,
					this.loadCallback);

		} catch (Exception e) {
			Log.i("", "ImageUtils.show error:" + e);
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

	}

}
