/*
 * Receives the HTTP response for the app center list and parses the body through the activity's
 * parseAppList. The broadcast it sends is what tells listeners to reload from the stored
 * downloads.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.core.lib.data.result.BaseResult;
import com.rallevel.vxin.utils.http.HttpCallback;
import com.rallevel.vxin.personcenter.AppDownloadDao;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

/**
 * Handles the app list response by storing it and broadcasting a refresh. A failure is only logged
 * and reported as -8 through BaseResult.
 */
class AppListRequestCallback extends HttpCallback
{
	final AppCenterActivity	activity;
	/**
	 * Context used for the DAO, kept apart from the activity reference.
	 */
	private final Context	context;

	AppListRequestCallback(AppCenterActivity activity, Context context)
	{
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		Log.e("网络请求失败", msg);
		BaseResult result = new BaseResult();
		result.sendResult(-8);
	}

	@Override
	public void onSuccess(ResponseInfo info)
	{
		String resultVal = (String) info.result;
		List list = activity.parseAppList(resultVal);

		// A null or empty parse result skips both the store and the broadcast, so the stored
		// downloads keep their previous contents.
		if (list != null && list.size() > 0)
		{
			// 存入应用中心的集合
			new AppDownloadDao(context).syncDownloads(list);

			// 发送刷新数据广播事件
			Intent intent = new Intent("com.callarix.personcenter.appcenter");
			activity.sendBroadcast(intent);
		}
	}
}
