/*
 * Routes fetch results on the handler's thread: what 0 passes the LocationData string to
 * onLoadResult, what 1 passes it to appendResult, and any other what is ignored.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MyLocationMessageHandler extends Handler {
	
		final AttationMyLocation attationMyLocation;
		
		MyLocationMessageHandler(AttationMyLocation attationMyLocation) {
			this.attationMyLocation = attationMyLocation;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {// 读取第一页的数据
				Bundle data = msg.getData();
				String val;
				// A message without LocationData is dropped. AttationMyLocationFetchTask always
				// sets it, using 失败 for a failed reply.
				if (data.get("LocationData") == null) {
					break;
				}
				val = data.get("LocationData").toString();
				attationMyLocation.onLoadResult(val);
			}
				break;
			case 1: {// 下拉加载
				Bundle data = msg.getData();
				String val;
				if (data.get("LocationData") == null) {
					break;
				}
				val = data.get("LocationData").toString();
				// 解析数据
				attationMyLocation.appendResult(val);
			}
				break;
			default:
				break;
			}
		}
	}
