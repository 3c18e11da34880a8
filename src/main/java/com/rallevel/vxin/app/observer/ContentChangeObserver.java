/*
 * Forwards each content change as empty message 0 to the handler it was built with. Because super
 * gets the same handler, onChange also runs on that handler's thread, and UpdateHandler reads 0 as
 * a progress refresh.
 */
package com.rallevel.vxin.app.observer;

import android.database.ContentObserver;
import android.os.Handler;

public class ContentChangeObserver extends ContentObserver {

	private Handler handler;

	public ContentChangeObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		handler.sendEmptyMessage(0);
	}

}
