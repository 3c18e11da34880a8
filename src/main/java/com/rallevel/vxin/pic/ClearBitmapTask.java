/*
 * A Runnable run by Bimp.Clear_Bitmap that recycles every cached bitmap, empties both lists and
 * replaces them with new lists, leaving the cache empty.
 */
package com.rallevel.vxin.pic;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

class ClearBitmapTask implements Runnable{
    @Override
    public void run() {
        if (null != Bimp.Bitmap_list) {
            for (int i = 0; i < Bimp.Bitmap_list.size(); i++) {

                // Entries can be null because the worker threads may cache a failed load.
                if ((null != Bimp.Bitmap_list) && (null != Bimp.Bitmap_list.get(i))) {
                    ((Bitmap) Bimp.Bitmap_list.get(i)).recycle();
                }
            }
            Bimp.Bitmap_list.clear();
        }
        if (null != Bimp.path_list) {
            Bimp.path_list.clear();
        }

        Bimp.path_list = new ArrayList();
        Bimp.Bitmap_list = new ArrayList();

        Log.e("Bitmap_list", "clear");

        System.gc();
    }
}
