/*
 * Load callback for the xUtils bitmap loader that turns its container-based callbacks into
 * ImageView-based show methods. A finished bitmap goes through StringUtils2.convertBitmap and is
 * then faded in by the AttachAdapter given at construction, the start event gets the default start
 * handling, and progress is ignored.
 */
package com.rallevel.vxin.location.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtils2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class BitmapLoadCallback extends DefaultBitmapLoadCallBack{
	final AttachAdapter adapter;
	private final CardViewHolder holder;
	 public BitmapLoadCallback(AttachAdapter adapter, CardViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	 public void showBitmap(ImageView imageView, String data, Bitmap drawable,
				BitmapDisplayConfig config, BitmapLoadFrom lform) {
			// A null bitmap skips the conversion but is still handed to fadeInBitmap.
			if(drawable!=null){
				 drawable = StringUtils2.convertBitmap(drawable,0);
			 }
			adapter.fadeInBitmap(imageView, drawable);
		}
	 public void showStarted(ImageView imageView, String uri,
				BitmapDisplayConfig config) {
		 // Calls the default onLoadStarted on super directly; calling the overridden onLoadStarted
		 // here would loop back into showStarted.
		 super.onLoadStarted(imageView, uri, config);
	 }
	 public void showProgress(ImageView imageView, String uri,
				BitmapDisplayConfig config, long total, long current) {
	 }
	    /**
	     * Each override casts the container to ImageView, so any other target view throws
	     * ClassCastException.
	     */
	    @Override
	    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
	    	showBitmap((ImageView)container, uri, bitmap, config, from);
	    }

	    @Override
	    public void onLoadStarted(View container, String uri,
				BitmapDisplayConfig config) {
	    	showStarted((ImageView)container, uri, config);
	    }

	    @Override
	    public void onLoading(View container, String uri,
				BitmapDisplayConfig config, long total, long current) {
	    	showProgress((ImageView)container, uri, config, total, current);
	    }
}
