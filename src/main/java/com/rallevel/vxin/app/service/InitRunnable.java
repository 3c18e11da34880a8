/*
 * Worker task started by AppService.onCreate that asks PostSync for the asset id with the
 * application context, printing and swallowing any exception.
 */
package com.rallevel.vxin.app.service;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.dynamic.post.PostSync;

class InitRunnable implements Runnable {

	final AppService service;

	InitRunnable(AppService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			PostSync.getInstance().queryAssetId(
					GlobalContext.getInstance().getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
