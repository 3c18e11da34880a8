/*
 * Posted by PathThumbThread to BitmapCache's handler. It reports the thread's thumb field, which
 * may be null, together with sourcePath.
 */
package com.rallevel.vxin.pic;

import android.widget.ImageView;

class PathThumbCallback implements Runnable{
    final PathThumbThread owner;
    private final BitmapCache.ImageCallback callback;
    private final ImageView imageView;
    private final String sourcePath;

    PathThumbCallback(PathThumbThread pathThumbThread, BitmapCache.ImageCallback callback, ImageView imageView, String sourcePath) {
        this.owner = pathThumbThread;
        this.callback = callback;
        this.imageView = imageView;
        this.sourcePath = sourcePath;
    }


    @Override
    public void run() {
        callback.imageLoad(imageView, owner.thumb, sourcePath);
    }
}
