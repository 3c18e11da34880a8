/*
 * Plain holder for an address's title and its address text, both null until set.
 */
package com.rallevel.vxin.location.model;

/**
 * 地址实体类
 */
public class AddressInfo {
	/**
	 * 地址title
	 */
	private String title;
	/**
	 * 地址
	 */
	private String address;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
