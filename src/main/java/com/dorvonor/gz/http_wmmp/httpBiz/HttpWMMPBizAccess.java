/*
 * Wraps each platform command as a blocking request. A request bean is encoded to XML and posted
 * to that command's URL through HttpUtil. On return code 0 the reply XML is decoded into the
 * matching response bean and attached to the ResultInfo before the success callback runs; any
 * other code goes to the fail callback. Every callback fires on the calling thread before the do*
 * method returns, so callers can read fields the callback set right after the call. A request that
 * encodes to empty XML is dropped after a toast, and neither callback is invoked. One shared
 * instance holds the Context used for toasts, URL lookup and sending.
 */
package com.dorvonor.gz.http_wmmp.httpBiz;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.AbstractRequestBean;
import com.dorvonor.gz.http_wmmp.bean.GetAppDetailBean;
import com.dorvonor.gz.http_wmmp.bean.GetAppDetailBeanRep;
import com.dorvonor.gz.http_wmmp.bean.GetAppListBean;
import com.dorvonor.gz.http_wmmp.bean.GetAppListBeanRep;
import com.dorvonor.gz.http_wmmp.bean.GetOnlineStatusBean;
import com.dorvonor.gz.http_wmmp.bean.GetOnlineStatusBeanRep;
import com.dorvonor.gz.http_wmmp.bean.HomeDomain;
import com.dorvonor.gz.http_wmmp.bean.HomeDomainRep;
import com.dorvonor.gz.http_wmmp.bean.LoginBean;
import com.dorvonor.gz.http_wmmp.bean.LoginBeanRep;
import com.dorvonor.gz.http_wmmp.bean.LogoutBean;
import com.dorvonor.gz.http_wmmp.bean.LogoutBeanRep;
import com.dorvonor.gz.http_wmmp.bean.RegisterCodeBean;
import com.dorvonor.gz.http_wmmp.bean.RegisterCodeBeanRep;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.bean.TokenApplyBean;
import com.dorvonor.gz.http_wmmp.bean.TokenApplyBeanRep;
import com.dorvonor.gz.http_wmmp.bean.TokenReleaseBean;
import com.dorvonor.gz.http_wmmp.bean.TokenReleaseBeanRep;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.config.ServerUrl_httpWmmp;
import com.dorvonor.gz.http_wmmp.httpUtil.HttpUtil;
import com.dorvonor.gz.http_wmmp.utils.StringUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.ToastUtil_httpwmmp;

/**
 * HttpWMMP运营平台交互接口
 */
public class HttpWMMPBizAccess {
	/**
	 * Created lazily by getInstance and then reused for every later call.
	 */
	private static HttpWMMPBizAccess instance;
	/**
	 * The Context given on first creation; later getInstance calls with a different Context still
	 * get this one.
	 */
	private Context context;

	private HttpWMMPBizAccess(Context c) {
		context = c;
	}

	/**
	 * 对网络请求报文检测
	 * 
	 * @param req
	 * @return 请求报文，为空时返回""
	 */
	private String checkRequest(AbstractRequestBean req) {
		// Each bean serializes itself; an empty result means there is nothing to post.
		String sendMsg = req.encodeMsg2Xml();

		if (StringUtil_httpwmmp.isEmpty(sendMsg)) {
			ToastUtil_httpwmmp.showToast(context, "请求为空,请检查");
			// Callers test against "" to skip the send, so the empty case is normalized to exactly
			// that value here.
			sendMsg = "";
		}
		return sendMsg;
	}

	/**
	 * Synchronized so two threads racing on first use cannot build two instances; the Context
	 * argument only matters on that first call.
	 */
	public synchronized static HttpWMMPBizAccess getInstance(Context context) {
		if (instance == null) {
			instance = new HttpWMMPBizAccess(context);
		}

		return instance;
	}

	/**
	 * 获取应用详细信息
	 * 
	 * @param req
	 * @param callback
	 */
	public void doGetAppDetail(GetAppDetailBean req,
			final HttpWmmpRequestCallback callback) {
		String xmlStr = checkRequest(req);
		// On an empty request nothing is sent and neither callback runs, so the caller gets no
		// notice beyond the toast.
		if (!"".equals(xmlStr)) {
			// The URL is looked up by command name, and the call waits until HttpUtil returns a
			// ResultInfo.
			ResultInfo respInfo = HttpUtil.sendHttpRequest(context, xmlStr,
					ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
							"GetAppDetail"));
			// Only 0 is treated as a completed request; the server's own business retcode inside
			// the reply is checked later by the caller on the decoded bean.
			if (respInfo.getRetCode() == 0) {
				GetAppDetailBeanRep respData = new GetAppDetailBeanRep();
				// Decoding fills the response bean from the raw reply text, which also stays
				// available through getResultStr.
				respData.decodeXml2Msg(respInfo.getResultStr());
				respInfo.setResponseBean(respData);
				callback.doRequestSuccess(respInfo);
			} else {
				// The fail callback gets the ResultInfo without a response bean being attached
				// here.
				callback.doRequestFail(respInfo);
			}
		}
	}

	/**
	 * 获取所有应用列表
	 * 
	 * @param req
	 * @param callback
	 */
	public void doGetAppList(GetAppListBean req,
			final HttpWmmpRequestCallback callback) {
		String xmlStr = checkRequest(req);
		if (!"".equals(xmlStr)) {
			ResultInfo respInfo = HttpUtil.sendHttpRequest(context, xmlStr,
					ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
							"GetAppList"));
			if (respInfo.getRetCode() == 0) {
				// Same send-and-decode flow as doGetAppDetail, with the GetAppList command and its
				// reply bean.
				GetAppListBeanRep respData = new GetAppListBeanRep();
				respData.decodeXml2Msg(respInfo.getResultStr());
				respInfo.setResponseBean(respData);
				callback.doRequestSuccess(respInfo);
			} else {
				callback.doRequestFail(respInfo);
			}
		}
	}

	/**
	 * 获取框架域名
	 * 
	 * @param req
	 * @param callback
	 */
	public void doGetHomeDomain(HomeDomain req,
			final HttpWmmpRequestCallback callback) {
		String xmlStr = checkRequest(req);
		if (!"".equals(xmlStr)) {
			ResultInfo respInfo = HttpUtil.sendHttpRequest(context, xmlStr,
					ConfigManager_httpwmmp.getGetDomainHostUrl(context));
			if (respInfo.getRetCode() == 0) {
				HomeDomainRep respData = new HomeDomainRep();
				respData.decodeXml2Msg(respInfo.getResultStr());
				respInfo.setResponseBean(respData);
				callback.doRequestSuccess(respInfo);
			} else {
				callback.doRequestFail(respInfo);
			}
		}
	}

	/**
	 * 获取应用在线状态
	 * 
	 * @param req
	 * @param callback
	 */
	public void doGetOnlineStatus(GetOnlineStatusBean req,
			final HttpWmmpRequestCallback callback) {
		String xmlStr = checkRequest(req);
		if (!"".equals(xmlStr)) {
			ResultInfo respInfo = HttpUtil.sendHttpRequest(context, xmlStr,
					ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
							"GetOnlineStatus"));
			if (respInfo.getRetCode() == 0) {
				GetOnlineStatusBeanRep respData = new GetOnlineStatusBeanRep();
				respData.decodeXml2Msg(respInfo.getResultStr());
				respInfo.setResponseBean(respData);
				callback.doRequestSuccess(respInfo);
			} else {
				callback.doRequestFail(respInfo);
			}
		}
	}

	/**
	 * 获取动态验证码
	 * 
	 * @param req
	 * @param callback
	 */
	public void doGetRegisterCode(RegisterCodeBean req,
			final HttpWmmpRequestCallback callback) {
		String xmlStr = checkRequest(req);
		if (!"".equals(xmlStr)) {
			ResultInfo respInfo = HttpUtil.sendHttpRequest(context, xmlStr,
					ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
							"RegisterCode"));
			if (respInfo.getRetCode() == 0) {
				RegisterCodeBeanRep respData = new RegisterCodeBeanRep();
				respData.decodeXml2Msg(respInfo.getResultStr());
				respInfo.setResponseBean(respData);
				callback.doRequestSuccess(respInfo);
			} else {
				callback.doRequestFail(respInfo);
			}
		}
	}

	/**
	 * HTTP 发送请求
	 * 
	 * @param req
	 * @param callback
	 * @param url
	 */
	public void doHttpRequest(AbstractRequestBean req,
			final HttpWmmpRequestCallback callback, String url) {
		String xmlStr = checkRequest(req);
		if (!"".equals(xmlStr)) {
			// The caller supplies the URL and the reply is not decoded, so the success callback
			// gets only the raw text inside the ResultInfo.
			ResultInfo respInfo = HttpUtil
					.sendHttpRequest(context, xmlStr, url);
			if (respInfo.getRetCode() == 0) {
				callback.doRequestSuccess(respInfo);
			} else {
				callback.doRequestFail(respInfo);
			}
		}
	}

	/**
	 * 发送登录请求交易
	 * 
	 * @param req
	 * @param callback
	 */
	public void doLogin(LoginBean req,
			final HttpWmmpRequestCallback callback) {

		String xmlStr = checkRequest(req);
		if (!"".equals(xmlStr)) {
			// Login, Logout, TokenApply and TokenRelease follow the same flow, differing only in
			// command name and reply bean type.
			ResultInfo respInfo = HttpUtil.sendHttpRequest(context, xmlStr,
					ServerUrl_httpWmmp.getInstance(context).getCmdUrl("Login"));
			if (respInfo.getRetCode() == 0) {
				LoginBeanRep respData = new LoginBeanRep();
				respData.decodeXml2Msg(respInfo.getResultStr());
				respInfo.setResponseBean(respData);
				callback.doRequestSuccess(respInfo);
			} else {
				callback.doRequestFail(respInfo);
			}
		}
	}

	/**
	 * 发送注销请求，退出登录
	 * 
	 * @param req
	 * @param callback
	 */
	public void doLogout(LogoutBean req,
			final HttpWmmpRequestCallback callback) {

		String xmlStr = checkRequest(req);
		if (!"".equals(xmlStr)) {
			ResultInfo respInfo = HttpUtil.sendHttpRequest(context, xmlStr,
					ServerUrl_httpWmmp.getInstance(context)
							.getCmdUrl("Logout"));
			if (respInfo.getRetCode() == 0) {
				LogoutBeanRep respData = new LogoutBeanRep();
				respData.decodeXml2Msg(respInfo.getResultStr());
				respInfo.setResponseBean(respData);
				callback.doRequestSuccess(respInfo);
			} else {
				callback.doRequestFail(respInfo);
			}
		}
	}

	/**
	 * 申请token
	 * 
	 * @param req
	 * @param callback
	 */
	public void doTokenApply(TokenApplyBean req,
			final HttpWmmpRequestCallback callback) {

		String xmlStr = checkRequest(req);
		if (!"".equals(xmlStr)) {
			ResultInfo respInfo = HttpUtil.sendHttpRequest(context, xmlStr,
					ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
							"TokenApply"));
			if (respInfo.getRetCode() == 0) {
				TokenApplyBeanRep respData = new TokenApplyBeanRep();
				respData.decodeXml2Msg(respInfo.getResultStr());
				respInfo.setResponseBean(respData);
				// ApplyTokenTask reads this bean's retcode, token and validtime inside this
				// callback.
				callback.doRequestSuccess(respInfo);
			} else {
				callback.doRequestFail(respInfo);
			}
		}
	}

	/**
	 * 释放下发token的交易
	 * 
	 * @param req
	 * @param callback
	 */
	public void doTokenRelease(TokenReleaseBean req,
			final HttpWmmpRequestCallback callback) {

		String xmlStr = checkRequest(req);
		if (!"".equals(xmlStr)) {
			ResultInfo respInfo = HttpUtil.sendHttpRequest(context, xmlStr,
					ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
							"TokenRelease"));
			if (respInfo.getRetCode() == 0) {
				TokenReleaseBeanRep respData = new TokenReleaseBeanRep();
				respData.decodeXml2Msg(respInfo.getResultStr());
				respInfo.setResponseBean(respData);
				callback.doRequestSuccess(respInfo);
			} else {
				callback.doRequestFail(respInfo);
			}
		}
	}

}
