/*
 * Receives the map screenshot, scales and crops it, writes it as PNG to the path the activity
 * chose, and then messages the activity's handler so that the dialog closes and the result is
 * returned on the main thread.
 */
package com.rallevel.vxin.app.view;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap.SnapshotReadyCallback;
import com.rallevel.vxin.utils.HeadImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SnapshotSaver implements SnapshotReadyCallback {

	final BaiduMapActivity activity;
	
	SnapshotSaver(BaiduMapActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		
		File file = new File(activity.mapImagePath);
		// Arguments: x 0, y at 30% of the height, scale 0.3 in both directions, the full width,
		// and height/2.5; for a 1080x1920 shot that gives y 576 and height 768.
		Bitmap newBitmap = HeadImageLoader.scaleBitmap(bitmap, 0, (int) (bitmap.getHeight()*0.3f), 0.3f, 0.3f, bitmap.getWidth(),(int)(bitmap.getHeight()/2.5));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if(newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
			    out.flush();
			    out.close();
			} 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The scaled copy is recycled once written, since nothing else holds it.
			if (null != newBitmap) {
				newBitmap.recycle();
				newBitmap = null;
			}
			
			// Sent from finally, so the dialog closes and the activity finishes even when writing
			// fails; the result still names the image path.
			activity.saveHandler.sendEmptyMessage(0);
		}
	}
}
