/*
 * Runs on the looper of the thread that created it, the main thread when created in onBind. It
 * turns incoming messages into service actions: 301 maps the thread batch and forwards it with
 * code 301, and 302 starts a fresh thread query with the last callback.
 */
package com.rallevel.vxin.systemsms.service;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.systemsms.bean.SysMmsSmsThreadBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SmsBinderHandler extends Handler {

	final SmsBinderService service;

	SmsBinderHandler(SmsBinderService smsBinderService) {
		service = smsBinderService;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 301 : {
				ArrayList<SysMmsSmsThreadBean> bean = message.getData().getParcelableArrayList("sms");
				List<Map<String, Object>> results = service.toThreadMaps(bean);
				service.callback.onThreadsResult(results, 301);
				break;
			}
			case 302 : {
				service.requestThreads(service.callback);
				break;
			}
			default :
				break;
		}

	}

}
