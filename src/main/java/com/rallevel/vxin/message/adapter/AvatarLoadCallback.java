package com.rallevel.vxin.message.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * Load callback for group avatars: it rounds the corners and fades the image in instead of setting
 * it directly.
 */
class AvatarLoadCallback extends DefaultBitmapLoadCallBack {
    final SessionListAdapter adapter;

    public void applyRoundedBitmap(ImageView paramImageView, String paramString, Bitmap paramBitmap, BitmapDisplayConfig paramConfig, BitmapLoadFrom paramFrom)
    {
      // A null bitmap skips rounding (radius 8) but is still passed on to the fade-in.
      if (paramBitmap != null)
        paramBitmap = StringUtils2.roundBitmap(paramBitmap, 8);
      adapter.showFadeInBitmap(paramImageView, paramBitmap);
    }

    public void showLoadStarted(ImageView paramImageView, String paramString, BitmapDisplayConfig paramConfig)
    {
      super.onLoadStarted(paramImageView, paramString, paramConfig);
    }

    /**
     * Progress updates are ignored.
     */
    public void showLoadingProgress(ImageView paramImageView, String paramString, BitmapDisplayConfig paramConfig, long paramTotal, long paramCurrent)
    {
    }

    /**
     * All callbacks cast the view to ImageView, so this callback may only be used with ImageView
     * targets.
     */
    public void onLoadCompleted(View paramView, String paramString, Bitmap paramBitmap, BitmapDisplayConfig paramConfig, BitmapLoadFrom paramFrom)
    {
      applyRoundedBitmap((ImageView)paramView, paramString, paramBitmap, paramConfig, paramFrom);
    }

    public void onLoadStarted(View paramView, String paramString, BitmapDisplayConfig paramConfig)
    {
      showLoadStarted((ImageView)paramView, paramString, paramConfig);
    }

    public void onLoading(View paramView, String paramString, BitmapDisplayConfig paramConfig, long paramTotal, long paramCurrent)
    {
      showLoadingProgress((ImageView)paramView, paramString, paramConfig, paramTotal, paramCurrent);
    }

    AvatarLoadCallback(SessionListAdapter sessionlistadapter)
    {
      super();
      adapter = sessionlistadapter;
    }
}
