/*
 * Receives the result of an xUtils bitmap load for one picture cell and shows it in that cell's
 * holder.
 */
package com.rallevel.vxin.message.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rallevel.vxin.pic.BitmapCache;
import com.callarix.message.bean.MessageModel;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class PicLoadCallback extends BitmapLoadCallBack {
	final PicGridAdapter outer;
	private final MessageModel model;
	private final PicGridHolder holder;

	PicLoadCallback(PicGridAdapter outer, MessageModel model, PicGridHolder holder) {
		this.outer = outer;
		this.model = model;
		this.holder = holder;
	}
		@Override
		public void onLoadCompleted(View container, String uri, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
			// The decoded bitmap goes to BitmapCache.loadBitmap along with the message's media
			// path. Whatever bitmap that returns is set on the holder's thumbnail rather than on
			// the container argument.
			Bitmap loadBitmap = BitmapCache.loadBitmap(model.getMediaResource(), bitmap);
			holder.thumb.setImageBitmap(loadBitmap);
		}

		@Override
		public void onLoadFailed(View container, String uri, Drawable drawable) {

		}
	}
