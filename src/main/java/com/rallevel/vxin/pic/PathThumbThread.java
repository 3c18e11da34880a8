/*
 * A worker thread that decodes sourcePath at thumbnail size, caches the result under path (the
 * thumbPath if one was given) and posts a PathThumbCallback to BitmapCache's handler.
 */
package com.rallevel.vxin.pic;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class PathThumbThread extends Thread{
    Bitmap thumb;
    final BitmapCache bitmapCache;
    private final String sourcePath;
    private final String thumbPath;
    private final String path;
    private final BitmapCache.ImageCallback callback;
    private final ImageView imageView;

    PathThumbThread(BitmapCache bitmapCache, String sourcePath, String thumbPath, String path, BitmapCache.ImageCallback callback, ImageView imageView) {
        this.bitmapCache = bitmapCache;
        this.sourcePath = sourcePath;
        this.thumbPath = thumbPath;
        this.path = path;
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public void run() {

        try {
            thumb = bitmapCache.revitionImageSize(sourcePath);


        } catch (Exception e) {
            Log.e(bitmapCache.TAG, "-------thumb == null------" + thumbPath);
        }


        // This runs even after an exception, so null can be stored under path. Later lookups treat
        // a null entry as a miss and decode again.
        bitmapCache.put(path, thumb);

        if (callback != null) {

            bitmapCache.h.post(new PathThumbCallback(this, callback, imageView, sourcePath));
        }
    }
}
