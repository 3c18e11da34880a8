/*
 * Extends TypeAndId with a display label, a type and an opType. The extra fields stay at null or 0
 * until they are set.
 */
package com.rallevel.vxin.location.model;

import com.callarix.im.sdk.http.bean.TypeAndId;

public class LocationType extends TypeAndId {
	private String label;
	private int type;
	private int opType;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** The @-user change sent to addAtUser: 0 added, 1 removed. */
	public int getOpType() {
		return opType;
	}

	public void setOpType(int opType) {
		this.opType = opType;
	}

}
