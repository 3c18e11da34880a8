/*
 * Serializable bean for a group with a name, id, description, avatar, a selected flag and a raw
 * list of members.
 */
package com.rallevel.vxin.location.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationGroup implements Serializable{

	private String name;
	private boolean selected = false;
	private String id;
	private String description;
	private String avatar;
	/**
	 * The list starts empty rather than null, so getMembers is safe to iterate before setMembers
	 * is called.
	 */
	private ArrayList members = new ArrayList();

	public String getName() {
		return name;
	}

	/**
	 * The group keeps the given list itself. Later changes through either reference are seen by
	 * both.
	 */
	public void setMembers(ArrayList members) {
		this.members = members;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * The stored list is returned directly, so changes made by callers alter this group.
	 * Serializing it needs serializable elements.
	 */
	public ArrayList getMembers() {
		return members;
	}

}
