package com.dorvonor.gz.http_wmmp.bean;

/**
 * 平台应答报文的各字段（XmlHelper_httpwmmp.parseResult 填充）
 */
public class HttpResBean {
	private String signature;
	private String transid;
	private int retcode = -1;
	private int msgtype;
	private String cmdid;
	private String registercode;
	private String basekey;
	private String reason;
	private String curtime;
	private String terminalid;
	private String userinfo;
	private String upkey;
	private String upkeyvalidtime;
	private String downkey;
	private String downkeyvalidtime;
	private String basekeyvalidtime;
	private String sessionkey;
	private String srvproxyurl;
	private String downloadproxyurl;
	private String validtime;
	private String token;
	private String userinfolist;
	private String host;
	private String applist;
	private String appid;
	private String appdetail;

	public String getSignature() { return signature; }
	public void setSignature(String signature) { this.signature = signature; }
	public String getTransid() { return transid; }
	public void setTransid(String transid) { this.transid = transid; }
	public int getRetcode() { return retcode; }
	public void setRetcode(int retcode) { this.retcode = retcode; }
	public int getMsgtype() { return msgtype; }
	public void setMsgtype(int msgtype) { this.msgtype = msgtype; }
	public String getCmdid() { return cmdid; }
	public void setCmdid(String cmdid) { this.cmdid = cmdid; }
	public String getRegistercode() { return registercode; }
	public void setRegistercode(String registercode) { this.registercode = registercode; }
	public String getBasekey() { return basekey; }
	public void setBasekey(String basekey) { this.basekey = basekey; }
	public String getReason() { return reason; }
	public void setReason(String reason) { this.reason = reason; }
	public String getCurtime() { return curtime; }
	public void setCurtime(String curtime) { this.curtime = curtime; }
	public String getTerminalid() { return terminalid; }
	public void setTerminalid(String terminalid) { this.terminalid = terminalid; }
	public String getUserinfo() { return userinfo; }
	public void setUserinfo(String userinfo) { this.userinfo = userinfo; }
	public String getUpkey() { return upkey; }
	public void setUpkey(String upkey) { this.upkey = upkey; }
	public String getUpkeyvalidtime() { return upkeyvalidtime; }
	public void setUpkeyvalidtime(String upkeyvalidtime) { this.upkeyvalidtime = upkeyvalidtime; }
	public String getDownkey() { return downkey; }
	public void setDownkey(String downkey) { this.downkey = downkey; }
	public String getDownkeyvalidtime() { return downkeyvalidtime; }
	public void setDownkeyvalidtime(String downkeyvalidtime) { this.downkeyvalidtime = downkeyvalidtime; }
	public String getBasekeyvalidtime() { return basekeyvalidtime; }
	public void setBasekeyvalidtime(String basekeyvalidtime) { this.basekeyvalidtime = basekeyvalidtime; }
	public String getSessionkey() { return sessionkey; }
	public void setSessionkey(String sessionkey) { this.sessionkey = sessionkey; }
	public String getSrvproxyurl() { return srvproxyurl; }
	public void setSrvproxyurl(String srvproxyurl) { this.srvproxyurl = srvproxyurl; }
	public String getDownloadproxyurl() { return downloadproxyurl; }
	public void setDownloadproxyurl(String downloadproxyurl) { this.downloadproxyurl = downloadproxyurl; }
	public String getValidtime() { return validtime; }
	public void setValidtime(String validtime) { this.validtime = validtime; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getUserinfolist() { return userinfolist; }
	public void setUserinfolist(String userinfolist) { this.userinfolist = userinfolist; }
	public String getHost() { return host; }
	public void setHost(String host) { this.host = host; }
	public String getApplist() { return applist; }
	public void setApplist(String applist) { this.applist = applist; }
	public String getAppid() { return appid; }
	public void setAppid(String appid) { this.appid = appid; }
	public String getAppdetail() { return appdetail; }
	public void setAppdetail(String appdetail) { this.appdetail = appdetail; }
}
