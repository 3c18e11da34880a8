/*
 * Serializable option with a title, an integer type and a checked flag that starts false.
 */
package com.rallevel.vxin.location.model;

import java.io.Serializable;

public class LocationItem implements Serializable{

	private String title;
	private int type;
	private boolean checked = false;

	public String getTitle() {
		return title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * LocationLookup.findItem matches this value against its position argument.
	 */
	public int getType() {
		return type;
	}

	public boolean isChecked() {
		return checked;
	}

}
