package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

/**
 * 平台请求任务基类：在线程池里运行，结果（任务本身）以 type 为消息码发回界面的 Handler
 */
public abstract class BaseTask implements Runnable {
	/** 任务类型，见 TaskTypeFactory */
	public int type;
	public Handler mhandler;
	public boolean isSuccess = false;
	/** 失败码：-1 网络不可用或请求失败，其余见各任务 */
	public int rspCode = 0;
	/** 成功时的应答 bean */
	public Object resData;
	/** 成功时的应答报文 */
	public String xmlResData;
	public int msgtype;
	public String reason;
	public String cmdid;

	protected boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			isSuccess = false;
			rspCode = -1;
			return false;
		}
		return true;
	}

	protected void doRespFailure() {
		isSuccess = false;
		rspCode = -1;
	}

	protected void doRespSuccess(int msgtype, String reason, String cmdid) {
		isSuccess = true;
		this.msgtype = msgtype;
		this.reason = reason;
		this.cmdid = cmdid;
	}

	protected void sendHandleMsg(BaseTask task, int what) {
		if (mhandler != null) {
			Message msg = mhandler.obtainMessage(what, task);
			mhandler.sendMessage(msg);
		}
	}
}
