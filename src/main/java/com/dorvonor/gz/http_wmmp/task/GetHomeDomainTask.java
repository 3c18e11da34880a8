package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.*;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 获取框架域名
 */
public class GetHomeDomainTask extends BaseTask {
	Context mCtx;
	private String mAppId;

	public GetHomeDomainTask(Context ctx, String appId, Handler handler) {
		mCtx = ctx;
		mAppId = appId;
		type = TaskTypeFactory.TYPE_GET_HOME_DOMAIN;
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
			HttpWMMPBizAccess.getInstance(mCtx).doGetHomeDomain(new HomeDomain(mCtx, signature, mAppId),
					new HttpWmmpRequestCallback() {
						@Override
						public void doRequestFail(ResultInfo resultInfo) {
							doRespFailure();
						}

						@Override
						public void doRequestSuccess(ResultInfo resultInfo) {
							HomeDomainRep repBean = (HomeDomainRep) resultInfo.getResponseBean();
							if (repBean != null && repBean.getRetcode() == 0) {
								isSuccess = true;
								resData = repBean;
								xmlResData = resultInfo.getResultStr();
								// 各网络的地址（JSON），getHostUrl 由此取
								ConfigManager_httpwmmp.saveHomeDomainHost(mCtx, repBean.getHost());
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
