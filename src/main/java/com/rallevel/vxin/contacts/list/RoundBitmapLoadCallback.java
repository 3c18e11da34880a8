/*
 * Bitmap load callback that rounds the corners of each loaded image with
 * StringUtils2.toRoundCorner before putting it in the ImageView; load start keeps the default
 * behaviour and progress updates are ignored.
 */
package com.rallevel.vxin.contacts.list;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class RoundBitmapLoadCallback extends
		DefaultBitmapLoadCallBack<ImageView> {

	final AppGridAdapter host;
	public RoundBitmapLoadCallback(AppGridAdapter host){
		this.host = host;
	}
	
	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom form) {
		if(bitmap != null){
			// The 8 is passed to toRoundCorner as it stands; a null bitmap skips rounding and is
			// still set, which clears the view's image.
			bitmap = StringUtils2.toRoundCorner(bitmap, 8);
		}
		container.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadStarted(ImageView container, String uri,
			BitmapDisplayConfig config) {
		super.onLoadStarted(container, uri, config);
	}

	@Override
	public void onLoading(ImageView container, String uri,
			BitmapDisplayConfig config, long total, long current) {
		
	}

}
