/*
 * Fetches one page of the location asset list and hands the reply to attationMyLocation's handler
 * as a Message. loadMode 0 resets page to 1 and position to -1, caches a successful reply and
 * sends what 0. loadMode 2 advances page and sends what 1 without caching. Both branches log the
 * request and response under "work" and store the reply under the key LocationData, which
 * MyLocationMessageHandler routes to onLoadResult for what 0 and to appendResult for what 1.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.os.Bundle;
import android.os.Message;

import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

/**
 * 获取数据
 */
class AttationMyLocationFetchTask implements Runnable {

	final AttationMyLocation attationMyLocation;
	
	AttationMyLocationFetchTask(AttationMyLocation attationMyLocation) {
		this.attationMyLocation = attationMyLocation;
	}
	
	@Override
	public void run() {
		String val = null;
		Bundle data = new Bundle();
		Message msg = null;
		if (attationMyLocation.loadMode == 0) {
			attationMyLocation.page = 1;
			String requestTime = System.currentTimeMillis() + ""; // 请求的时间戳
			int opType = -1; // 操作类型
			// The first page sends position -1, and the load-more branch sends whatever value
			// position then holds.
			attationMyLocation.position = -1;
			val = PersonPostsHandle.getAssetListWithSpecify(attationMyLocation.serverAddress,
					attationMyLocation.phone, attationMyLocation.imsi,
					attationMyLocation.imei, attationMyLocation.token,
					requestTime, opType, attationMyLocation.userLocation,
					attationMyLocation.position, 10, attationMyLocation.page,
					"para_int_1", "", attationMyLocation.ecId,
					String.valueOf(attationMyLocation.mode), attationMyLocation.phone, 0);
			String requestString = PersonPostsHandle.getRequestStr();
			AppLogger.writeLogToFile(attationMyLocation.context, "work",
					AppLogger.formatLogInfo(0, attationMyLocation.serverAddress,
					requestString));
			AppLogger.writeLogToFile(attationMyLocation.context, "work",
					AppLogger.formatLogInfo(1, attationMyLocation.serverAddress, val));
			// A null reply or one without 成功 becomes the literal 失败, so the handler always
			// receives a string. Only a successful first page reaches cacheResponse.
			if (val == null) {
				val = "失败";
			} else if (false == val.contains("成功")) {
				val = "失败";
			} else {
				attationMyLocation.cacheResponse(val);
			}
			data.putString("LocationData", val);
			msg = new Message();
			msg.setData(data);
			// what 0 marks a first-page reply, and the load-more branch sends what 1.
			msg.what = 0;
		} else if (attationMyLocation.loadMode == 2) {
			// page advances before the request, so after a refresh the first load-more asks for
			// page 2. Nothing in this task lowers it again when the reply fails.
			attationMyLocation.page++;
			
			String requestTime = System.currentTimeMillis() + ""; // 请求的时间戳
			int opType = -1; // 操作类型
			val = PersonPostsHandle.getAssetListWithSpecify(attationMyLocation.serverAddress,
					attationMyLocation.phone, attationMyLocation.imsi,
					attationMyLocation.imei, attationMyLocation.token,
					requestTime, opType, attationMyLocation.userLocation,
					attationMyLocation.position, 10, attationMyLocation.page,
					"para_int_1", "", attationMyLocation.ecId,
					String.valueOf(attationMyLocation.mode), attationMyLocation.phone, 0);
			String requestString = PersonPostsHandle.getRequestStr();
			AppLogger.writeLogToFile(attationMyLocation.context, "work",
					AppLogger.formatLogInfo(0, attationMyLocation.serverAddress,
					requestString));
			AppLogger.writeLogToFile(attationMyLocation.context, "work",
					AppLogger.formatLogInfo(1, attationMyLocation.serverAddress, val));
			// A failed load-more reply becomes 失败 in the same way, but it is never cached.
			if (val == null) {
				val = "失败";
			} else if (val.contains("成功") == false) {
				val = "失败";
			}
			data.putString("LocationData", val);
			msg = new Message();
			msg.setData(data);
			msg.what = 1;
		}
		attationMyLocation.handler.sendMessage(msg);
	}
}
