package com.callarix.message.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a picture before it is uploaded: decoded at most 800 px on its long side, saved as a
 * JPEG (quality 80) beside the original under a name that the counter keeps apart.
 */
public class PicUtils {
	private static final int MAX_SIDE = 800;

	private final String path;
	private final int number;

	public PicUtils(String path, int number) {
		this.path = path;
		this.number = number;
	}

	/** The path of the smaller copy, or null when the picture cannot be read or written. */
	public String getSmallBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		if (side <= 0) {
			return null;
		}
		int sample = 1;
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		File source = new File(path);
		File out = new File(source.getParentFile(), "small_" + number + "_"
				+ System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			bitmap.recycle();
		}
		return out.getAbsolutePath();
	}
}
