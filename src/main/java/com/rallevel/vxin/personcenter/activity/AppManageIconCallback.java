/*
 * Bitmap load callback for the app management rows. The library's events are cast to ImageView and
 * forwarded, and a finished bitmap goes through toRoundCorner(bitmap, 8) before being set directly
 * on the view, with no fade.
 */
package com.rallevel.vxin.personcenter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * 应用图标加载回调
 */
public class AppManageIconCallback extends DefaultBitmapLoadCallBack
{
	final AppManageActivity	activity;

	public AppManageIconCallback(AppManageActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void showIcon(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom loadFrom)
	{
		if (bitmap != null)
			bitmap = StringUtils2.toRoundCorner(bitmap, 8);

		// A null bitmap is set as it is, which clears the view's image.
		imageView.setImageBitmap(bitmap);
	}

	public void handleLoadStarted(ImageView imageView, String url, BitmapDisplayConfig config)
	{
		// Runs the library's default start handling; calling super keeps it from re-entering this
		// class's onLoadStarted, which calls here.
		super.onLoadStarted(imageView, url, config);
	}

	/**
	 * Progress events are ignored; only the start and completion events change the view.
	 */
	public void handleLoading(ImageView imageView, String url, BitmapDisplayConfig config, long total, long current)
	{
	}

	@Override
	public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom loadFrom)
	{
		// 显示图标
		showIcon((ImageView) view, url, bitmap, config, loadFrom);
	}

	@Override
	public void onLoadStarted(View imageView, String url, BitmapDisplayConfig config)
	{
		handleLoadStarted((ImageView) imageView, url, config);
	}

	@Override
	public void onLoading(View imageView, String url, BitmapDisplayConfig config, long total, long current)
	{
		handleLoading((ImageView) imageView, url, config, total, current);
	}
}
