package com.callarix.message.utils;

import android.media.ExifInterface;

/** Writes a map message's coordinate into its picture's EXIF description. */
public class BitmapHelp {

	public static void writeExif(String path, String coordinate) {
		try {
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, coordinate);
			exif.saveAttributes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
