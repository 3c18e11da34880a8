/*
 * Asks the platform to send a verification code for a mobile number, signing the request from that
 * number together with the device IMSI and IMEI. On a zero retcode the number, IMSI and IMEI are
 * saved to config. Otherwise the retcode is mapped to an error code. The handler receives message
 * 80000 from the finally block, including when the network check fails.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.RegisterCodeBean;
import com.dorvonor.gz.http_wmmp.bean.RegisterCodeBeanRep;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

/**
 * 获取动态验证码
 * 
 */
public class GetVerifyCodeTask extends BaseTask {
	Context mContext;
	String mMobile;

	/***
	 * 获取动态验证码 构造方法
	 * 
	 * @param phone_num
	 * @param ctx
	 * @param handler
	 */
	public GetVerifyCodeTask(String phone_num, Context ctx, Handler handler) {
		mContext = ctx;
		mMobile = phone_num;
		type = 80000;
		mhandler = handler;
	}

	@Override
	public void run() {
		try {

			if (!checkNet(mContext)) {
				return;
			}

			RegisterCodeBean req = new RegisterCodeBean(mContext);
			// Final because the anonymous callback reads these values to save them on success.
			final String imsicode = ConfigManager_httpwmmp
					.getTerminalIMSI(mContext);
			final String imeicode =ConfigManager_httpwmmp
					.getTerminalIMEI(mContext);
			String signature = ConfigManager_httpwmmp.getSignature(mMobile,
					imsicode, imeicode); // 计算签名信息
			req.setSignature(signature);

			HttpWMMPBizAccess.getInstance(mContext).doGetRegisterCode(req,
					new HttpWmmpRequestCallback() {
						@Override
						public void doRequestFail(ResultInfo resultInfo) {
							doRespFailure();// 网络请求失败处理
						}

						@Override
						public void doRequestSuccess(ResultInfo resultInfo) {
							if (resultInfo != null) {
								RegisterCodeBeanRep repBean = (RegisterCodeBeanRep) resultInfo
										.getResponseBean();
								if (repBean != null
										&& repBean.getRetcode() == 0) {
									// 成功，保存返回结果
									isSuccess = true;
									resData = repBean;
									xmlResData = resultInfo.getResultStr();

									// 保存电话、IMSI、IMEI
									ConfigManager_httpwmmp.savePhone(mContext, mMobile);
									ConfigManager_httpwmmp.saveIMSI(mContext, imsicode);
									ConfigManager_httpwmmp.saveIMEI(mContext, imeicode);

								} else {
									isSuccess = false;
									int retCode = -1;
									if (repBean != null) {
										// A retcode of 1 becomes -1001 and 255 becomes -1002; any
										// other value keeps the initial -1, since there is no
										// default branch.
										switch (repBean.getRetcode()) {
										case 1:
											retCode = -1001;
											break;
										case 255:
											retCode = -1002;
										}
									} else {
										retCode = -1;
									}
									rspCode = retCode;

								}
							}
						}
					});

		} catch (Exception e) {
			// Exceptions thrown inside the callback also end up here, because the callback runs
			// within doGetRegisterCode.
			doRespFailure();
			e.printStackTrace();
		} finally {
			sendHandleMsg(this, 80000);

		}
	}
}
