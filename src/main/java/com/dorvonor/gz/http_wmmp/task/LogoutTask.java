package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.*;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 注销，退出登录
 */
public class LogoutTask extends BaseTask {
	Context mCtx;
	private int mLogoutType;

	public LogoutTask(Context ctx, int logouttype, Handler handler) {
		mCtx = ctx;
		mLogoutType = logouttype;
		type = TaskTypeFactory.TYPE_LOGOUT;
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
			HttpWMMPBizAccess.getInstance(mCtx).doLogout(new LogoutBean(mCtx, signature, terminalid, mLogoutType),
					new HttpWmmpRequestCallback() {
						@Override
						public void doRequestFail(ResultInfo resultInfo) {
							doRespFailure();
						}

						@Override
						public void doRequestSuccess(ResultInfo resultInfo) {
							LogoutBeanRep repBean = (LogoutBeanRep) resultInfo.getResponseBean();
							if (repBean != null && repBean.getRetcode() == 0) {
								isSuccess = true;
								resData = repBean;
								xmlResData = resultInfo.getResultStr();
								ConfigManager_httpwmmp.setUserLogined(mCtx, false);
							} else {
								isSuccess = false;
								rspCode = (repBean == null ? -1 : (repBean.getRetcode() == 1 ? -3001 : -3002));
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
