package com.dorvonor.gz.http_wmmp.bean;

/**
 * 框架域名里的一个网络：类型、IP、端口
 */
public class HostBean {
	private String netype;
	private String IP;
	private int port;

	public String getNetype() {
		return netype;
	}

	public void setNetype(String netype) {
		this.netype = netype;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String ip) {
		this.IP = ip;
	}

	public String getPort() {
		return String.valueOf(port);
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getHostUrl() {
		return "http://" + IP + ":" + port;
	}
}
