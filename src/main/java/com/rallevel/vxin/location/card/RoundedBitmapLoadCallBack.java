package com.rallevel.vxin.location.card;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class RoundedBitmapLoadCallBack extends DefaultBitmapLoadCallBack {
	final AssetCardFragment owner;
	private final ImageView imageView;

	public RoundedBitmapLoadCallBack(AssetCardFragment fragment,
			ImageView targetView) {
		super();
		owner = fragment;
		imageView = targetView;
	}

	public void handleLoaded(ImageView view, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		Bitmap output = bitmap != null ? StringUtils2.toRoundBitmap(bitmap, 8)
				: bitmap;

		owner.showBitmapWithFade(view, output);
	}

	public void handleStarted(ImageView view, String uri,
			BitmapDisplayConfig config) {
		super.onLoadStarted(view, uri, config);
	}

	public void handleLoading(ImageView view, String uri,
			BitmapDisplayConfig config, long total, long current) {
	}

	@Override
	public void onLoadCompleted(View view, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		handleLoaded((ImageView) view, uri, bitmap, config, from);
	}

	@Override
	public void onLoadStarted(View view, String uri,
			BitmapDisplayConfig config) {
		handleStarted((ImageView) view, uri, config);
	}

	@Override
	public void onLoading(View view, String uri, BitmapDisplayConfig config,
			long total, long current) {
		handleLoading((ImageView) view, uri, config, total, current);
	}
}
