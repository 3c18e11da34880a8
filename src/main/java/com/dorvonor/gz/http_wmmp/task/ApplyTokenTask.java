/*
 * Requests a new token from the platform, saves it with an expiry time, broadcasts it and
 * schedules the next request before it runs out. A static flag on ConfigManager_httpwmmp is set
 * while a request is under way, so a second task started meanwhile returns without sending.
 * Because HttpWMMPBizAccess runs the callback before doTokenApply returns, the result fields are
 * already set when the finally block posts message 80001 to the handler.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.bean.TokenApplyBean;
import com.dorvonor.gz.http_wmmp.bean.TokenApplyBeanRep;
import com.dorvonor.gz.http_wmmp.brocast.ApplyTokenReceiver;
import com.dorvonor.gz.http_wmmp.brocast.BrocastUtil;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;

/**
 * 申请Token并定时刷新token
 * 
 */
public class ApplyTokenTask extends BaseTask {
	/**
	 * Context used for the network check, config reads and writes, the broadcast and the timer.
	 */
	Context mCtx;

	/***
	 * 申请Token 构造方法
	 * 
	 * @param ctx
	 * @param handler
	 */
	public ApplyTokenTask(Context ctx, Handler handler) {
		mCtx = ctx;
		// Also the code of the handler message sent when the task ends.
		type = 80001;
		mhandler = handler;
	}

	/**
	 * 处理控制报文模块完成返回报文，并保存相关数据到配置文件中 
	 * @param rspData
	 */
	final void saveResultToConfigFile(TokenApplyBeanRep rspData) {

		// The expiry is stored as epoch milliseconds, 30 minutes before the server limit. For
		// example, validtime 7200 seconds gives now + 5,400,000.
		ConfigManager_httpwmmp.saveToken(mCtx, rspData.getToken()); // 保存当前有效的token
		// 计算token过期时间,为当前系统时间+接口返回值-30分钟
		SharedPreferencesUtil_httpwmmp.putString(mCtx,
				"sp_validtime", System.currentTimeMillis()
				+(Integer.parseInt(rspData.getValidtime())-1800)*1000L+ "");
	}

	@Override
	public void run() {
		// A run that finds the flag already set sends no handler message at all.
		if(!ConfigManager_httpwmmp.isaplayTokening){
		doApplyTask();}
	}

	/**
	 * 线程执行申请token过程 
	 */
	private void doApplyTask() {
		try {
			// Returning here still runs the finally block, so the flag is cleared and the handler
			// gets 80001 even with no network.
			if (!checkNet(mCtx)) {
				return;
			}
			ConfigManager_httpwmmp.isaplayTokening=true;//正在申请标志
			String terminalid = ConfigManager_httpwmmp.getTerminalid(mCtx);
			String signature = ConfigManager_httpwmmp.getSignature(mCtx); // 计算签名信息

			TokenApplyBean req = new TokenApplyBean(mCtx, signature,
					terminalid);

			HttpWMMPBizAccess.getInstance(mCtx).doTokenApply(req,
					new HttpWmmpRequestCallback() {
						@Override
						public void doRequestFail(ResultInfo resultInfo) {

							doRespFailure(); // 请求网络失败处理
						}

						@Override
						public void doRequestSuccess(ResultInfo resultInfo) {
							if (resultInfo != null) {
								TokenApplyBeanRep repBean = (TokenApplyBeanRep) resultInfo
										.getResponseBean();
								if (repBean != null
										&& repBean.getRetcode() == 0) {
									// 成功，保存返回结果
									isSuccess = true;
									resData = repBean;
									xmlResData = resultInfo.getResultStr();
									saveResultToConfigFile(repBean); // 保存数据到配置文件中
									// 发送新token广播
									BrocastUtil.sendNewTokenBrocast(mCtx,
											false, repBean.getToken());
									Log.d("Token","token applied  有效期："+ repBean.getValidtime());
									Log.v("Token", "TokenApply token间隔="+(Integer.parseInt(repBean.getValidtime())-1800));
									// With validtime of 1800 or less no timer is set, so no
									// automatic refresh follows.
									if ((Integer.parseInt(repBean.getValidtime())-1800)>0) {
										// 在过期前30分钟定时申请下一个token
										ApplyTokenReceiver
										.startTimingToken(
												mCtx,
												(Integer.parseInt(repBean
														.getValidtime()) - 1800) * 1000L);
									}
								} else {
									isSuccess = false;
									int retCode = -1;
									if (repBean != null) {
										// A retcode of 1 maps to -4001 and 2 maps to -4002; any
										// other retcode, or a missing bean, gives -1.
										switch (repBean.getRetcode()) {
										case 1:
											retCode = -4001;
											break;
										case 2:
											retCode = -4002;
											break;
										default:
											retCode = -1;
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
			// Any exception lands here, including one thrown from inside the callback, such as an
			// unparsable validtime.
			doRespFailure();
		} finally {
			ConfigManager_httpwmmp.isaplayTokening=false;//正在申请标志
			sendHandleMsg(this, 80001);
			
		}

	}
}
