/*
 * Takes finished loads from BitmapCache for AttachmentAdapter and applies a result only while the
 * ImageView's tag still equals the loaded path, so a reused row never shows another row's image.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.pic.BitmapCache;

class ImageLoadCallback implements BitmapCache.ImageCallback {

	final AttachmentAdapter adapter;

	ImageLoadCallback(AttachmentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
		if (imageView != null) {
			if (bitmap != null) {
				// params[0] is the path that was requested, which getView also set as the view's
				// tag.
				String path = (String) params[0];
				if (path != null && path.equals((String) imageView.getTag())) {
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setImageBitmap(bitmap);
					// Caching the bitmap lets the next getView for this path set it directly, and
					// notifyDataSetChanged starts that rebind.
					adapter.bitmapMemory.put(path, bitmap);
					adapter.notifyDataSetChanged();
				} else {
					Log.e(adapter.tag, "callback, bmp not match");
				}
			} else if (params[0] != null && params[0].equals(imageView.getTag())) {
				// A failed decode shows the fallback picture if the view still shows that path.
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageResource(R.drawable.sends_pictures_no);
			}
		} else {
			Log.e(adapter.tag, "callback, bmp null");
		}
	}

}
