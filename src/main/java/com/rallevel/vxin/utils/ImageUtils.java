/*
 * Keeps one shared BitmapUtils that caches under a download folder on external storage, and reads
 * the camera maker tag from an image's EXIF data.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;

import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;

public class ImageUtils {

	private static BitmapUtils bitmapUtils;
	public static final String mobilePortalRoot = Environment.getExternalStorageDirectory() + "/data/mobileportal/";
	public static final String downloadPath = mobilePortalRoot + "download/";

	/**
	 * Made on the first call with that call's context; contexts passed on later calls are ignored.
	 */
	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context, downloadPath);
		}
		return bitmapUtils;
	}

	/**
	 * Returns null when the file cannot be read (the IOException is printed) or when it has no
	 * maker tag.
	 */
	public static String readExifMake(String path) {
		ExifInterface exifInterface = null;
		String make = null;
		try {
			 exifInterface = new ExifInterface(path);
			 make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return make;
	}

}
