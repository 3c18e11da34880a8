package com.rallevel.vxin.personcenter.activity;

import android.util.Log;

import com.app.core.lib.data.result.BaseResult;
import com.rallevel.vxin.utils.http.HttpCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 应用详情接口HTTP回调
 */
class AppDetailRequestCallback extends HttpCallback
{
	final AppDetailActivity	activity;

	AppDetailRequestCallback(AppDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		// A failure is only logged and reported as -8 through BaseResult. The screen keeps
		// its current state.
		Log.e("网络请求失败", msg);
		BaseResult result = new BaseResult();
		result.sendResult(-8);
	}

	@Override
	public void onSuccess(ResponseInfo info)
	{
		String response = (String) info.result;
		// The raw response string goes to the activity unparsed.
		activity.parseDetailResponse(response);
	}
}
