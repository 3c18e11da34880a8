/*
 * Listens for content changes and, for each one, runs a NumberObserverTask on a background thread.
 * A new worker starts only when none is alive.
 */
package com.rallevel.vxin.login.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.rallevel.vxin.utils.StringUtils2;

public class NumberObserver extends ContentObserver {
	Context context;
	Handler handler;

	public NumberObserver(Handler handler, Context context) {
		super(handler);
		this.handler = handler;
		this.context = context;
	}

	private Thread worker;

	/**
	 * 截取数字的方法
	 */
	final String filterDigits(String str) {
		// Keeps, in order, each character for which StringUtils2.isNumeric is true.
		String dest = "";
		for (int i = 0; i < str.length(); i++) {
			if (StringUtils2.isNumeric(str.charAt(i) + "")) {
				dest += str.charAt(i);
			}
		}
		return dest;
	}

	@Override
	public void onChange(boolean selfChange) {
		// Changes that arrive while a worker is still running are dropped, not queued.
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(new NumberObserverTask(this));
			worker.start();
		}
	}

}
