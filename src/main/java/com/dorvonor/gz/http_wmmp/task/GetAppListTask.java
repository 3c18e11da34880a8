package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.*;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 获取平台应用列表
 */
public class GetAppListTask extends BaseTask {
	Context mCtx;

	public GetAppListTask(Context ctx, Handler handler) {
		mCtx = ctx;
		type = TaskTypeFactory.TYPE_GET_APP_LIST;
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
			HttpWMMPBizAccess.getInstance(mCtx).doGetAppList(new GetAppListBean(mCtx, signature, terminalid),
					new HttpWmmpRequestCallback() {
						@Override
						public void doRequestFail(ResultInfo resultInfo) {
							doRespFailure();
						}

						@Override
						public void doRequestSuccess(ResultInfo resultInfo) {
							GetAppListBeanRep repBean = (GetAppListBeanRep) resultInfo.getResponseBean();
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
