/*
 * Handler that keeps its activity only through a WeakReference, so queued messages do not keep the
 * activity alive and are silently dropped once it is collected. The constructor casts to
 * BaseActivity, so passing any other Activity throws ClassCastException.
 */
package com.rallevel.vxin.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Activity 使用的Handler
 * 
 */
class WeakActivityHandler extends Handler {

	private final WeakReference activityRef;

	@SuppressWarnings("unchecked")
	WeakActivityHandler(Activity activity) {
		this.activityRef = new WeakReference((BaseActivity) activity);
	}

	@Override
	public void handleMessage(Message msg) {
		Activity activity = (Activity) this.activityRef.get();
		if (activity != null)
			((BaseActivity) activity).dispatchMessage(msg);
	}
}
