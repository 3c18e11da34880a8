/*
 * Watches a content URI and, on any change, posts message code 302 to the handler it was built
 * with, which prompts a reload.
 */
package com.rallevel.vxin.systemsms.observer;

import android.database.ContentObserver;
import android.os.Handler;

public class SmsContentObserver extends ContentObserver {
	private Handler handler;

	public SmsContentObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		handler.sendEmptyMessage(302);
	}

}
