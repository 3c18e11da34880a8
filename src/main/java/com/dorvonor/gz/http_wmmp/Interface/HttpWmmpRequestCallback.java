package com.dorvonor.gz.http_wmmp.Interface;

import com.dorvonor.gz.http_wmmp.bean.ResultInfo;

/**
 * 平台请求结果回调
 */
public interface HttpWmmpRequestCallback {
	void doRequestSuccess(ResultInfo resultInfo);

	void doRequestFail(ResultInfo resultInfo);
}
