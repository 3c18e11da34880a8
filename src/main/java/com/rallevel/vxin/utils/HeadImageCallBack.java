/*
 * Handles the result of downloading a head image to filePath. On failure the file at filePath is
 * deleted. On success the file is decoded with ImageUtils2.decodeBitmap and shown in imageView,
 * but only when key is non-empty.
 */
package com.rallevel.vxin.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class HeadImageCallBack extends RequestCallBack {
	final PersonalCardLoader loader;
	private final String key;
	private final String filePath;
	private final ImageView imageView;

	HeadImageCallBack(PersonalCardLoader loader, String key, String filePath, ImageView imageView) {
		this.loader = loader;
		this.key = key;
		this.filePath = filePath;
		this.imageView = imageView;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("", "-------------------h下头像成功失败");
		File file = new File(filePath);
		// The delete removes whatever the failed download left at filePath, so a later read of
		// that path finds no leftover file.
		file.delete();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			if (StringUtils2.isNotEmpty(key)) {
				Bitmap user_pic = ImageUtils2.decodeBitmap(filePath);
				imageView.setImageBitmap(user_pic);
			}
		} catch (Exception e) {
			Log.i("", "HeadPortrait.Set_User_Info error:" + e);
			e.printStackTrace();
		}  catch (Error e) {
			e.printStackTrace();
		}
	}
}
