package com.rallevel.vxin.pic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Crops a picture with the app's crop screen (CropImageActivity); the result comes back to the activity under
 * ACTION_PICK_PIC with the cropped file's path as "pic_path".
 */
public class Choose_PicUtil {
	public static final int ACTION_PICK_PIC = 3021;

	/**
	 * @param isSetBg true crops to the screen's shape (a chat background), false to a square
	 *                (an avatar)
	 */
	public static void startPhotoZoom(Activity activity, String path, boolean isSetBg) {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/crop");
		dir.mkdirs();
		File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		if (isSetBg) {
			intent.putExtra("aspectX", DensityUtil.getwidth(activity));
			intent.putExtra("aspectY", DensityUtil.getheight(activity));
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
		}
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.fromFile(out));
		intent.putExtra("pic_path", out.getPath());
		activity.startActivityForResult(intent, ACTION_PICK_PIC);
	}
}
