/*
 * Adapts xUtils bitmap-load callbacks for the session list's avatar images. Each View-typed
 * callback casts its view to ImageView and forwards to a matching helper. When a load completes, a
 * non-null bitmap is rounded with radius 8 by StringUtils2 and then faded in by the owning
 * SessionListAdapter; a null bitmap is passed on unrounded. Load start falls back to the library
 * default, and progress updates are dropped.
 */
package com.rallevel.vxin.message.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

class AvatarLoadCallback extends DefaultBitmapLoadCallBack {
    final SessionListAdapter adapter;

    public void applyRoundedBitmap(ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
    {
      if (bitmap != null)
        bitmap = StringUtils2.roundBitmap(bitmap, 8);
      adapter.showFadeInBitmap(imageView, bitmap);
    }

    public void showLoadStarted(ImageView imageView, String uri, BitmapDisplayConfig config)
    {
      // This calls the superclass's View-typed onLoadStarted directly, because calling this
      // class's own override would come straight back into showLoadStarted.
      super.onLoadStarted(imageView, uri, config);
    }

    /**
     * The body is empty, so byte progress for avatars changes nothing on screen.
     */
    public void showLoadingProgress(ImageView imageView, String uri, BitmapDisplayConfig config, long total, long current)
    {
    }

    public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
    {
      applyRoundedBitmap((ImageView)view, uri, bitmap, config, from);
    }

    public void onLoadStarted(View view, String uri, BitmapDisplayConfig config)
    {
      showLoadStarted((ImageView)view, uri, config);
    }

    public void onLoading(View view, String uri, BitmapDisplayConfig config, long total, long current)
    {
      showLoadingProgress((ImageView)view, uri, config, total, current);
    }

    AvatarLoadCallback(SessionListAdapter sessionListAdapter)
    {
      super();
      adapter = sessionListAdapter;
    }
}
