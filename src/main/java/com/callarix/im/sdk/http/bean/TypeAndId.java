package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/**
 * 权限名单的一项: {"type":类型,"id":号码或群组,"role":角色}
 */
public class TypeAndId implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private int type;
	private int role;

	public String getId() {
		return id;
	}

	public int getRole() {
		return role;
	}

	public int getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setType(int type) {
		this.type = type;
	}

}
