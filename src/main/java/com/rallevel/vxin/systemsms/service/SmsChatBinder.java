/*
 * Binder returned by SmsChatBinderService.onBind; clients call getService to reach the service.
 */
package com.rallevel.vxin.systemsms.service;

import android.os.Binder;

public class SmsChatBinder extends Binder {
	final SmsChatBinderService service;

	public SmsChatBinder(SmsChatBinderService smsChatBinderService) {
		service = smsChatBinderService;
	}

	public SmsChatBinderService getService() {
		return service;
	}
}
