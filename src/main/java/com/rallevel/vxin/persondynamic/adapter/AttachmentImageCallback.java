/*
 * Receives bitmaps loaded by BitmapCache for AttachmentAdapter rows and applies each one only if
 * the ImageView's tag still equals the requested path, which params[0] carries.
 */
package com.rallevel.vxin.persondynamic.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.pic.BitmapCache;

class AttachmentImageCallback implements BitmapCache.ImageCallback {
   final AttachmentAdapter adapter;

   AttachmentImageCallback(AttachmentAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void imageLoad(ImageView view, Bitmap bitmap, Object ... params) {
      if(view != null) {
         if(bitmap != null) {
            String path = (String)params[0];
            // A match also stores the bitmap in imageCache and refreshes the adapter so the next
            // getView uses the cache; a mismatch means the view was reused, and it is only logged.
            if(path != null && path.equals((String)view.getTag())) {
               view.setScaleType(ImageView.ScaleType.CENTER_CROP);
               view.setImageBitmap(bitmap);
               this.adapter.imageCache.put(path, bitmap);
               this.adapter.notifyDataSetChanged();
               return;
            }

            Log.e(this.adapter.tag, "callback, bmp not match");
         } else if(params[0] != null && params[0].equals(view.getTag())) {
            // A failed load shows the placeholder picture instead, if the view still shows that path.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(R.drawable.sends_pictures_no);
         }
      } else {
         Log.e(this.adapter.tag, "callback, bmp null");
      }

   }
}
