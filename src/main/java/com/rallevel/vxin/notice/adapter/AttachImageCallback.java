/*
 * Applies BitmapCache results to AttachAdapter rows, but only while the ImageView still carries
 * the path tag that its load was started with, because ListView recycles row views. A matching
 * bitmap is shown center-cropped, stored in the adapter's loadedBitmaps and followed by
 * notifyDataSetChanged, so the next bind reads it from the map.
 */
package com.rallevel.vxin.notice.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.pic.BitmapCache;

class AttachImageCallback implements BitmapCache.ImageCallback {

    final AttachAdapter adapter;

    AttachImageCallback(final AttachAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void imageLoad(ImageView imageView, Bitmap bitmap,
                          Object... params) {

        if (imageView != null) {

            if (bitmap != null) {

                // params[0] is the path that gets compared with the view's tag. If a recycled view
                // has since been bound to another path or to a non-image row, the stale bitmap is
                // dropped.
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {

                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmap);
                    adapter.loadedBitmaps.put(url, bitmap);
                    adapter.notifyDataSetChanged();
                } else {

                    // a gridview scrollup & scrolldown immediately
                    // load img not match, ignore
                    Log.e(adapter.TAG, "callback, bmp not match");
                }

            } else if (params[0] != null && params[0].equals(imageView.getTag())) {
                // A failed load shows the placeholder only if the view still carries the same path tag.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.sends_pictures_no);
            }

        } else {
            Log.e(adapter.TAG, "callback, bmp null");
        }
    }
}
