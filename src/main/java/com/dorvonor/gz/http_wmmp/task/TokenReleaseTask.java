package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.*;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 释放token
 */
public class TokenReleaseTask extends BaseTask {
	Context mCtx;

	public TokenReleaseTask(Context ctx, Handler handler) {
		mCtx = ctx;
		type = TaskTypeFactory.TYPE_TOKEN_RELEASE;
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
			HttpWMMPBizAccess.getInstance(mCtx).doTokenRelease(new TokenReleaseBean(mCtx, signature, terminalid, ConfigManager_httpwmmp.getToken(mCtx)),
					new HttpWmmpRequestCallback() {
						@Override
						public void doRequestFail(ResultInfo resultInfo) {
							doRespFailure();
						}

						@Override
						public void doRequestSuccess(ResultInfo resultInfo) {
							TokenReleaseBeanRep repBean = (TokenReleaseBeanRep) resultInfo.getResponseBean();
							if (repBean != null && repBean.getRetcode() == 0) {
								isSuccess = true;
								resData = repBean;
								xmlResData = resultInfo.getResultStr();
								ConfigManager_httpwmmp.saveToken(mCtx, "");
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
