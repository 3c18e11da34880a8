/*
 * Binder returned by SmsBinderService.onBind; it keeps the service in a package-visible field.
 */
package com.rallevel.vxin.systemsms.service;

import android.os.Binder;

public class SmsBinder extends Binder {
	public SmsBinder(SmsBinderService smsBinderService) {
		service = smsBinderService;
	}

	final SmsBinderService service;

}
