/*
 * Serializable bean describing a location card: its name, description, address, owner id, avatar,
 * phone and four boolean flags. Most string fields start as an empty string rather than null. Only
 * name, ownerId and avatar start as null. All the flags start false until a setter changes them.
 */
package com.rallevel.vxin.location.model;

import java.io.Serializable;

/**
 * 位置卡详细信息
 */
public class LocationDetail implements Serializable{

	/**
	 * 位置名称
	 */
	private String name;

	/**
	 * 位置详细描述
	 */
	private String description="";

	private String tag="";


	private String address="";
	private String ownerId;
	private String avatar;

	/**
	 * phone, extraInfo and extraName start empty, so reads of an unset value give "" instead of
	 * null.
	 */
	private String phone="";
	private String extraInfo="";
	private String extraName = "";

	/**
	 * true开，false关
	 */
	private boolean enabled = false;

	/**
	 * open starts false and changes only through setOpen.
	 */
	private boolean open = false;

	/**
	 * true显示，false隐藏
	 */
	private boolean visible = false;

	/**
	 * true置顶，false非置顶
	 */
	private boolean pinned = false;


	public String getName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * This returns "" until setDescription is called, and returns null only if null was set.
	 */
	public String getDescription() {
		return description;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isOpen() {
		return open;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isPinned() {
		return pinned;
	}
	

}
