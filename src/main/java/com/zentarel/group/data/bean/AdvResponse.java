package com.zentarel.group.data.bean;

import java.util.List;

/**
 * 门户应答: retcode 与 desc，另带群公告 id 列表或云端备份列表
 */
public class AdvResponse {

	private String retcode;
	private String desc;
	private List<String> groupAdvs;
	private List<String> cloudBackups;

	public List<String> getCloudBackups() {
		return cloudBackups;
	}

	/** 同 getRetcode */
	public String getCode() {
		return retcode;
	}

	public String getDesc() {
		return desc;
	}

	public List<String> getGroupAdvs() {
		return groupAdvs;
	}

	/** 同 getRetcode */
	public String getResult() {
		return retcode;
	}

	/** 同 getRetcode */
	public String getRetCode() {
		return retcode;
	}

	public String getRetcode() {
		return retcode;
	}

	public void setCloudBackups(List<String> cloudBackups) {
		this.cloudBackups = cloudBackups;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setGroupAdvs(List<String> groupAdvs) {
		this.groupAdvs = groupAdvs;
	}

	/** 同 setRetcode */
	public void setRetCode(String retcode) {
		this.retcode = retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

}
