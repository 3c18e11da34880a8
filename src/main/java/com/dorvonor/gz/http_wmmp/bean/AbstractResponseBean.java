package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

/**
 * 应答报文基类：由平台返回的 XML 解出命令字与各字段
 */
public abstract class AbstractResponseBean extends HttpResBean {
	private String cmd;

	public String getCmd() {
		return cmd;
	}

	public void decodeXml2Msg(String xml) {
		if (xml == null) {
			return;
		}
		cmd = XmlHelper_httpwmmp.getCMD(xml);
		HttpResBean r = XmlHelper_httpwmmp.parseResult(xml);
		setSignature(r.getSignature());
		setTransid(r.getTransid());
		setRetcode(r.getRetcode());
		setMsgtype(r.getMsgtype());
		setCmdid(r.getCmdid());
		setRegistercode(r.getRegistercode());
		setBasekey(r.getBasekey());
		setReason(r.getReason());
		setCurtime(r.getCurtime());
		setTerminalid(r.getTerminalid());
		setUserinfo(r.getUserinfo());
		setUpkey(r.getUpkey());
		setUpkeyvalidtime(r.getUpkeyvalidtime());
		setDownkey(r.getDownkey());
		setDownkeyvalidtime(r.getDownkeyvalidtime());
		setBasekeyvalidtime(r.getBasekeyvalidtime());
		setSessionkey(r.getSessionkey());
		setSrvproxyurl(r.getSrvproxyurl());
		setDownloadproxyurl(r.getDownloadproxyurl());
		setValidtime(r.getValidtime());
		setToken(r.getToken());
		setUserinfolist(r.getUserinfolist());
		setHost(r.getHost());
		setApplist(r.getApplist());
		setAppid(r.getAppid());
		setAppdetail(r.getAppdetail());
	}
}
