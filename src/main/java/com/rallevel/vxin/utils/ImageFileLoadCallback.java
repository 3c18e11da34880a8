/*
 * Download callback that decodes the saved image file and sets it on an ImageView. The view is
 * updated only if its tag still equals the expected tag. On failure it deletes the target file so
 * a later load downloads it again.
 */
package com.rallevel.vxin.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ImageFileLoadCallback extends RequestCallBack {

	/**
	 * Expected view tag; null turns off the tag check.
	 */
	private final String tag;
	private final ImageView imageView;
	private final String filePath;

	ImageFileLoadCallback(String tag, ImageView imageView, String filePath) {
		super();
		this.tag = tag;
		this.imageView = imageView;
		this.filePath = filePath;
	}

	@Override
	public void onFailure(HttpException error, String strMsg) {
		Log.i("", "ImageUtils.show down img fail :" + strMsg);

		File d = new File(filePath);
		d.delete();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {

			// The condition comes down to this: the view is non-null, and the tag is null or
			// equals the view's current tag. A view that has since been tagged for another image
			// is left untouched.
			if ((this.tag == null
					|| (this.tag != null
							&& this.tag.equals(this.imageView.getTag()) 
							&& this.imageView != null ))
						&& (this.tag == null
						|| (this.tag != null && this.tag.equals(this.imageView
								.getTag()))) && this.imageView != null) {

				// Decoding goes through ImageUtils2.decodeBitmap from the local file path.
				final Bitmap bitmap = ImageUtils2.decodeBitmap(filePath);

				this.imageView.setImageBitmap(bitmap);

			}

		} catch (Exception e) {
			Log.i("", "ImageUtils.show error:" + e);
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

	}

}
