/*
 * A worker thread that decodes thumbPath at thumbnail size without touching the cache, then posts
 * a ThumbCallback so the result reaches the callback on the handler's thread.
 */
package com.rallevel.vxin.pic;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class ThumbThread extends Thread {
    Bitmap thumb;
    final BitmapCache bitmapCache;
    private final String thumbPath;
    private final BitmapCache.ImageCallback callback;
    private final ImageView imageView;

    ThumbThread(BitmapCache bitmapCache, String thumbPath, BitmapCache.ImageCallback callback, ImageView imageView) {
        this.bitmapCache = bitmapCache;
        this.thumbPath = thumbPath;
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            thumb = bitmapCache.revitionImageSize(thumbPath);
        } catch (Exception e) {
            Log.e(bitmapCache.TAG, "-------thumb == null------" + thumbPath);
        }
        // The callback is posted even after a failure, in which case thumb is null.
        if (callback != null) {
            bitmapCache.h.post(new ThumbCallback(this, callback, imageView, thumbPath));
        }


    }
}
