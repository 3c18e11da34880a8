/*
 * Adapts the xUtils bitmap load callbacks for file image tiles. Each onLoad* override casts the
 * container to ImageView and forwards it to the matching show* method. A loaded bitmap goes
 * through BitmapCache.loadBitmap and StringUtils2.transform, then fades in through the adapter's
 * showTransition.
 */
package com.rallevel.vxin.notice.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.pic.BitmapCache;
import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class FileImageLoadCallBack extends
		DefaultBitmapLoadCallBack {
	final FileAdapter fileAdapter;
	private final FileViewHolder2 holder;

	public FileImageLoadCallBack(FileAdapter fileAdapter, FileViewHolder2 holder) {
		this.fileAdapter = fileAdapter;
		this.holder = holder;
	}

	public void showLoadedBitmap(ImageView view, String url, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		// 对收到的图片数据流进行处理
		Bitmap transformBitmap = bitmap;
		// A null bitmap skips the transform and reaches showTransition unchanged.
		if (bitmap != null) {
			transformBitmap = StringUtils2.transform(
					BitmapCache.loadBitmap(url, bitmap), 0);
		}
		fileAdapter.showTransition(view, transformBitmap);
	}

	public void showLoadStarted(ImageView view, String url,
			BitmapDisplayConfig config) {
		// Calls the library's default handler; calling this.onLoadStarted here would loop back
		// into showLoadStarted.
		super.onLoadStarted(view, url, config);
	}

	/**
	 * Progress updates are ignored.
	 */
	public void showLoading(ImageView view, String url,
			BitmapDisplayConfig config, long total, long current) {
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		// The container must be an ImageView, or this cast throws.
		this.showLoadedBitmap((ImageView) container, uri, bitmap, config, from);
	}

	@Override
	public void onLoadStarted(View container, String uri,
			BitmapDisplayConfig config) {
		this.showLoadStarted((ImageView) container, uri, config);

	}

	@Override
	public void onLoading(View container, String uri,
			BitmapDisplayConfig config, long total, long current) {
		this.showLoading((ImageView) container, uri, config, total, current);
	}
}
