/*
 * Turns the version-check HTTP reply into an InfoBean and posts it to the caller's Handler with
 * what 0x101 in both outcomes, so the receiver tells the outcomes apart by the bean's index. A
 * failure sends a bean with index -1. A success parses the body through
 * UpdateChecker.parseResponse and logs the raw reply to the debug log and to the "appupdate" log
 * file.
 */
package com.rallevel.vxin.app.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.app.bean.InfoBean;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UpdateCallback extends RequestCallBack<String> {
	private final Handler handler;
	private final String url;
	private final Context context;

	UpdateCallback(Handler handler, String url, Context context) {
		this.handler = handler;
		this.url = url;
		this.context = context;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		InfoBean infoBean = new InfoBean();
		infoBean.setIndex(-1);

		Message message = new Message();
		message.what = 0x101;
		message.obj = infoBean;

		handler.sendMessage(message);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// An empty or null body also yields index -1, the same as a network failure.
		InfoBean infoBean = UpdateChecker.parseResponse(responseInfo.result);
		
		AppLogger.logDebugTagged("mxs", "升级响应 url="+url+"\r\n"+responseInfo.result);
		AppLogger.writeLogToFile(context, "appupdate", AppLogger.formatLogInfo(
				1, url, responseInfo.result));

		Message message = new Message();
		message.what = 0x101;
		message.obj = infoBean;

		handler.sendMessage(message);
	}

}
