/*
 * Runs one login request: if the network check passes, it builds a LoginBean from the stored
 * terminal info, the signature and an MD5 of the verify code, then sends it through
 * HttpWMMPBizAccess.doLogin. The listener accepts a reply only when both its cmd and its retcode
 * equal the login constants. saveConfig then writes the accepted reply to ConfigManager_httpwmmp
 * and shared preferences, including keys decrypted with the verify code, and the reply is kept as
 * resData. Whatever happens, the finally block records the login flag and posts a TYPE_LOGIN
 * message to the handler.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.bean.LoginBean;
import com.dorvonor.gz.http_wmmp.bean.LoginBeanRep;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPConstants;
import com.dorvonor.gz.http_wmmp.httpBiz.OnHttpWMMPRepListener;
import com.dorvonor.gz.http_wmmp.logger.WriteLogUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.DES_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.MD5Utils_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;

import java.io.UnsupportedEncodingException;

/**
 * 描述：登录任务类
 */
public class LoginTask extends BaseTask {
	Context mCtx;
	private String user_id;
	private String channel_id;
	/**
	 * Verify code given by the caller; it is hashed into the login password, and its UTF-8 bytes
	 * are used again in saveConfig to decrypt the upkey, downkey and basekey.
	 */
	private String mVerifyCode;
	
	
	public LoginTask(Context mCtx, String mVerifyCode, String channel_id, String user_id, Handler mhandler) {
		super();
		this.mCtx = mCtx;
		this.mVerifyCode = mVerifyCode;
		this.channel_id = channel_id;
		this.user_id=user_id;
		this.type = TaskTypeFactory.TYPE_LOGIN;
		this.mhandler = mhandler;
	}
	
	/**
	 * Saves an accepted login reply. sp_validtime is an absolute time in milliseconds: for a
	 * validtime of "7200" it is now + (7200 - 1800) * 1000 = now + 5400000, which is 1800 seconds
	 * before the server's validity ends. If validtime is not numeric, parseInt throws out of this
	 * method after the terminal id and token are saved but before anything else is.
	 */
	final void saveConfig(LoginBeanRep loginBeanRep){
		ConfigManager_httpwmmp.saveTerminalid(mCtx,loginBeanRep.getTerminalid());
		ConfigManager_httpwmmp.saveToken(mCtx,loginBeanRep.getToken());
		// token expiry stored 1800 seconds ahead of the server's validity
		SharedPreferencesUtil_httpwmmp.putString(
				mCtx, "sp_validtime",
				String.valueOf(System.currentTimeMillis()
						+ (Integer.parseInt(loginBeanRep.getValidtime()) - 1800) * 1000L));
		ConfigManager_httpwmmp.saveRegisterCode(mCtx,mVerifyCode);
			// Each key arrives hex-encoded and is turned into bytes, then passed to the 3DES ECB
			// helper together with the verify code bytes. If one key throws, the keys after it are
			// skipped, but the saves below this try still run.
			try {
				SharedPreferencesUtil_httpwmmp.putString(
						mCtx,
						"SP_upkey",
						DES_httpwmmp.decryptThreeDESECBToString(mVerifyCode
								.getBytes("UTF-8"), DES_httpwmmp
								.hexStr2ByteArr(loginBeanRep.getUpkey())));
				SharedPreferencesUtil_httpwmmp
						.putString(
								mCtx,
								"SP_downkey",
								DES_httpwmmp.decryptThreeDESECBToString(
										mVerifyCode.getBytes("UTF-8"),
										DES_httpwmmp.hexStr2ByteArr(loginBeanRep
												.getDownkey())));
				SharedPreferencesUtil_httpwmmp
						.putString(
								mCtx,
								"SP_basekey",
								DES_httpwmmp.decryptThreeDESECBToString(
										mVerifyCode.getBytes("UTF-8"),
										DES_httpwmmp.hexStr2ByteArr(loginBeanRep
												.getBasekey())));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		SharedPreferencesUtil_httpwmmp.putString(mCtx,
				"SP_upkeyvalidtime",
				loginBeanRep.getUpkeyvalidtime());
		SharedPreferencesUtil_httpwmmp.putString(mCtx,
				"SP_downkeyvalidtime",
				loginBeanRep.getDownkeyvalidtime());
		SharedPreferencesUtil_httpwmmp.putString(mCtx,
				"SP_basekeyvalidtime",
				loginBeanRep.getBasekeyvalidtime());
		SharedPreferencesUtil_httpwmmp.putString(mCtx,
				"SP_sessionkey", loginBeanRep.getSessionkey());
		SharedPreferencesUtil_httpwmmp.putString(mCtx,
				"SP_srvproxyurl", loginBeanRep.getSrvproxyurl());
		SharedPreferencesUtil_httpwmmp.putString(mCtx,
				"SP_downloadproxyurl",
				loginBeanRep.getDownloadproxyurl());
		
		SharedPreferencesUtil_httpwmmp.putString(mCtx,
				"SP_Login_currentTime", loginBeanRep.getCurtime());
		
		WriteLogUtil_httpwmmp.writeBizLog("----登陆后 SP_Login_currentTime="+loginBeanRep.getCurtime()+
				"\n\rimsi="+ConfigManager_httpwmmp.getIMSI(mCtx)+"\n\rimei="+ConfigManager_httpwmmp.getIMEI(mCtx)+
				"\n\rterminalid="+loginBeanRep.getTerminalid()+"\n\rtoken有效时间="+loginBeanRep.getValidtime(),
				
				mCtx);
	
	}

	@Override
	public void run() {

		try {

			// With no network the method returns early, but the finally block still runs, so the
			// logged-in flag is still written and the handler is still notified.
			if (!checkNet(mCtx))
				return;

			HttpWMMPBizAccess accessBizObj = HttpWMMPBizAccess
					.getInstance(mCtx);

			// Build LoginBean
			String mac = ConfigManager_httpwmmp.getTerminalinfo(mCtx);
			String signature = ConfigManager_httpwmmp.getSignature(mCtx);
			String login = "00000001";
			String pwd = MD5Utils_httpwmmp.LongMD5(mVerifyCode);
			String os_custominfo = "";
			String msisdn = "";
			LoginBean loginBean = new LoginBean(mCtx, signature, login, 0, pwd,
					mac, os_custominfo, msisdn);

			// 执行异步通知
			accessBizObj.doLogin(loginBean, new OnHttpWMMPRepListener<LoginBeanRep>() {
				@Override
				public void onResult(LoginBeanRep loginBeanRep) {
					// Success needs both the login command echo and the success return code. Any
					// other reply only keeps its retcode in rspCode and calls neither
					// doRespSuccess nor doRespFailure.
					if(HttpWMMPConstants.CMD_LOGIN.equals(loginBeanRep.getCmd())&&HttpWMMPConstants.RETCODE.equals(loginBeanRep.getRetcode())){
						saveConfig(loginBeanRep);
						resData = loginBeanRep;
						doRespSuccess(loginBeanRep.getMsgtype(), loginBeanRep
								.getReason(), loginBeanRep.getCmdid());
					} else {
						rspCode = loginBeanRep.getRetcode();
					}
				}

				@Override
				public void onExecuteHttpFail(Throwable exception) {
					doRespFailure();
				}
			});

		} catch (Exception e) {
			doRespFailure();
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return. It stores isSuccess as it stands at
			// this moment and sends this task to the handler under TYPE_LOGIN.
			ConfigManager_httpwmmp.setUserLogined(mCtx, isSuccess);

			sendHandleMsg(this, TaskTypeFactory.TYPE_LOGIN);
		}

	}
	

}
