/*
 * Parsed server reply to a post action: a status, a return code and a raw list of items;
 * PostActionTask reads only the return code, where "0" means success.
 */
package com.rallevel.vxin.homepage;

import java.util.ArrayList;

public class PraiseResult {
	private int status;

	private String retcode;

	private ArrayList items;

	public String getRetcode() {
		return retcode;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public int getStatus() {
		return this.status;
	}

	public ArrayList getItems() {
		return this.items;
	}

}
