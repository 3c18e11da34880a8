/*
 * Receives BitmapUtils load events for TaskAttachAdapter thumbnails and routes each overridden onX
 * callback to the matching showX method. A completed load is passed through
 * StringUtils2.transformBitmap with argument 0 and then shown through the adapter's fadeInBitmap.
 * Progress updates are ignored.
 */
package com.rallevel.vxin.notice.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class TaskImageLoadCallback extends DefaultBitmapLoadCallBack {

    final TaskAttachAdapter adapter;

    private final TaskAttachHolder holder;

    public TaskImageLoadCallback(final TaskAttachAdapter adapter, final TaskAttachHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void showLoaded(ImageView imageView, String uri, Bitmap bitmap,
                           BitmapDisplayConfig config, final BitmapLoadFrom from) {
        // A null bitmap skips the transform but is still handed to fadeInBitmap.
        if (bitmap != null) {
            bitmap = StringUtils2.transformBitmap(bitmap, 0);
        }

        adapter.fadeInBitmap(imageView, bitmap);
    }

    public void showStarted(ImageView imageView, String uri, BitmapDisplayConfig config) {
        // Calls the superclass handler directly; calling this class's onLoadStarted would route
        // back into showStarted and recurse without end.
        super.onLoadStarted(imageView, uri, config);
    }

    public void showLoading(ImageView imageView, String uri, BitmapDisplayConfig config,
                            long total, long current) {
    }

    @Override
    public void onLoadCompleted(View imageView, String uri, Bitmap bitmap,
                                BitmapDisplayConfig config, BitmapLoadFrom from) {
        this.showLoaded((ImageView) imageView, uri, bitmap, config, from);
    }

    @Override
    public void onLoadStarted(View imageView, String uri, BitmapDisplayConfig config) {
        this.showStarted((ImageView) imageView, uri, config);
    }

    @Override
    public void onLoading(View imageView, String uri, BitmapDisplayConfig config, long total,
                          long current) {
        this.showLoading((ImageView) imageView, uri, config, total, current);
    }
}
