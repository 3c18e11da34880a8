/*
 * Posted by IdThumbThread to BitmapCache's handler. It reads the thread's thumb field when it
 * runs, so it sees whatever value run set before posting, which is null if loading failed.
 */
package com.rallevel.vxin.pic;

import android.widget.ImageView;

class IdThumbCallback implements Runnable{
    final IdThumbThread owner;
    private final BitmapCache.Small_ImageCallback callback;
    private final ImageView imageView;
    private final String path;
    private final int num;

    IdThumbCallback(IdThumbThread idThumbThread, BitmapCache.Small_ImageCallback callback, ImageView imageView, String path, int num) {
        this.owner = idThumbThread;
        this.callback = callback;
        this.imageView = imageView;
        this.path = path;
        this.num = num;
    }
    @Override
    public void run() {
        callback.imageLoad(imageView, owner.thumb, path, num);
    }
}
