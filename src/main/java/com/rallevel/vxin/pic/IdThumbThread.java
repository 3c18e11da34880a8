/*
 * A worker thread that fetches MediaStore's micro thumbnail for an image id, rotates it by EXIF,
 * caches it under path and posts an IdThumbCallback to BitmapCache's handler.
 */
package com.rallevel.vxin.pic;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class IdThumbThread extends Thread {
    Bitmap thumb;
    final BitmapCache bitmapCache;
    private final String path;
    private final long imageId;
    private final BitmapCache.Small_ImageCallback callback;
    private final ImageView imageView;
    private final int num;


    IdThumbThread(BitmapCache bitmapCache, String path, long imageId, BitmapCache.Small_ImageCallback callback, ImageView imageView, int num) {
        this.bitmapCache = bitmapCache;
        this.path = path;
        this.imageId = imageId;
        this.callback = callback;
        this.imageView = imageView;
        this.num = num;
    }

    @Override
    public void run() {
        try {
            thumb = bitmapCache.revitionImageSize(path, imageId);
            // put runs only when loading did not throw.
            bitmapCache.put(path, thumb);
        } catch (Exception e) {
            Log.e(bitmapCache.TAG, "-------thumb == null------" + path);
        }
        // The callback is posted even after a failure, in which case thumb is null.
        if (callback != null) {
            bitmapCache.h.post(new IdThumbCallback(this, callback, imageView,
                    path, num));
        }
    }
}
