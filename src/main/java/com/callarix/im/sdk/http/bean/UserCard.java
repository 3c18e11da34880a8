package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/**
 * 要同步的名片: 号码与本地版本(-1 表示本地没有)
 */
public class UserCard implements Serializable {

	private static final long serialVersionUID = 1L;
	private String moblie;
	private int version = -1;

	public String getMoblie() {
		return moblie;
	}

	public int getVersion() {
		return version;
	}

	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
