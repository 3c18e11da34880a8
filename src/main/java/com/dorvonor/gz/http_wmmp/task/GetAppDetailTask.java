package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.*;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 获取平台应用详情
 */
public class GetAppDetailTask extends BaseTask {
	Context mCtx;
	private String mAppId;

	public GetAppDetailTask(Context ctx, String appId, Handler handler) {
		mCtx = ctx;
		mAppId = appId;
		type = TaskTypeFactory.TYPE_GET_APP_DETAIL;
		mhandler = handler;
	}

	@Override
	public void run() {
		try {
			if (!checkNet(mCtx)) {
				return;
			}
			String signature = ConfigManager_httpwmmp.getSignature(mCtx);
			String terminalid = ConfigManager_httpwmmp.getTerminalid(mCtx);
			HttpWMMPBizAccess.getInstance(mCtx).doGetAppDetail(new GetAppDetailBean(mCtx, signature, terminalid, mAppId),
					new HttpWmmpRequestCallback() {
						@Override
						public void doRequestFail(ResultInfo resultInfo) {
							doRespFailure();
						}

						@Override
						public void doRequestSuccess(ResultInfo resultInfo) {
							GetAppDetailBeanRep repBean = (GetAppDetailBeanRep) resultInfo.getResponseBean();
							if (repBean != null && repBean.getRetcode() == 0) {
								isSuccess = true;
								resData = repBean;
								xmlResData = resultInfo.getResultStr();
							} else {
								isSuccess = false;
								rspCode = (repBean == null ? -1 : -1002);
							}
						}
					});
		} catch (Exception e) {
			doRespFailure();
			e.printStackTrace();
		} finally {
			sendHandleMsg(this, type);
		}
	}
}
