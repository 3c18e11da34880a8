/*
 * Hooks into xUtils bitmap loading for FileGridAdapter. When a load completes, a non-null bitmap
 * passes through BitmapCache.loadBitmap and then StringUtils2.transformBitmap, and the result goes
 * to the adapter's fade-in. A load start falls through to the library's default handling, and
 * progress events do nothing.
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

public class FileImageLoadCallback extends DefaultBitmapLoadCallBack {
    final FileGridAdapter adapter;
    private final FileViewHolder holder;

    public FileImageLoadCallback(FileGridAdapter adapter, FileViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
    }

    public void applyBitmap(ImageView uView, String uri, Bitmap bitmap,
                            BitmapDisplayConfig config, BitmapLoadFrom from) {
      Bitmap resizeBuffertmp = null;

      // A null bitmap skips both processing steps and reaches showTransition as null.
      if (bitmap != null) {
        String photo = uri;
        resizeBuffertmp = BitmapCache.loadBitmap(photo, bitmap);
        bitmap = StringUtils2.transformBitmap(resizeBuffertmp, 0);
      }

      adapter.showTransition(uView, bitmap);
    }

    public void showStarted(ImageView uView, String uri,
                            BitmapDisplayConfig config) {
      // This calls the superclass method directly; calling this.onLoadStarted would loop back here
      // through the override below.
      super.onLoadStarted(uView, uri, config);
    }

    public void showProgress(ImageView uView, String uri,
                             BitmapDisplayConfig config, long current, long total) {
    }

    @Override
    public void onLoadCompleted(View uView, String uri, Bitmap bitmap,
                                BitmapDisplayConfig config, BitmapLoadFrom from) {
      // The cast holds for this adapter, because FileGridAdapter only passes ImageViews to
      // display.
      applyBitmap((ImageView) uView, uri, bitmap, config, from);
    }

    @Override
    public void onLoadStarted(View uView, String uri,
                              BitmapDisplayConfig config) {
      showStarted((ImageView) uView, uri, config);
    }

    @Override
    public void onLoading(View uView, String uri,
                          BitmapDisplayConfig config, long current, long total) {
      showProgress((ImageView) uView, uri, config, current, total);
    }
  }
