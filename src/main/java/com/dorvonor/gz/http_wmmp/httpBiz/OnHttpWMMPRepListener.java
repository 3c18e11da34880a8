package com.dorvonor.gz.http_wmmp.httpBiz;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;

/**
 * 以解出的应答报文回调的平台请求结果
 */
public abstract class OnHttpWMMPRepListener<T> implements HttpWmmpRequestCallback {
	public abstract void onResult(T rep);

	public abstract void onExecuteHttpFail(Throwable exception);

	@SuppressWarnings("unchecked")
	@Override
	public void doRequestSuccess(ResultInfo resultInfo) {
		onResult((T) resultInfo.getResponseBean());
	}

	@Override
	public void doRequestFail(ResultInfo resultInfo) {
		onExecuteHttpFail(new Exception("http retcode " + resultInfo.getRetCode()));
	}
}
