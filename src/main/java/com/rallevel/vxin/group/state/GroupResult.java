/*
 * Holds a result code, which is -1 until set, and an untyped data payload.
 */
package com.rallevel.vxin.group.state;

public class GroupResult {
	private int code = -1;
	private Object data;

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}
}
