/*
 * Posted by ThumbThread to BitmapCache's handler. It passes the thread's thumb, which is null on
 * failure, and thumbPath to the callback.
 */
package com.rallevel.vxin.pic;

import android.widget.ImageView;

class ThumbCallback implements Runnable {

    final ThumbThread owner;
    private final BitmapCache.ImageCallback callback;
    private final ImageView imageView;
    private final String thumbPath;

    ThumbCallback(ThumbThread thumbThread, BitmapCache.ImageCallback callback, ImageView imageView, String thumbPath) {
        this.owner = thumbThread;
        this.callback = callback;
        this.imageView = imageView;
        this.thumbPath = thumbPath;
    }

    @Override
    public void run() {
        callback.imageLoad(imageView, owner.thumb, thumbPath);
    }
}
