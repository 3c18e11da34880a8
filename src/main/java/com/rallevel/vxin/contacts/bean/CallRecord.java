/*
 * Serializable holder for one call-log row. CallLogDao fills it either from the Android system
 * call log or from the local call_log table, and reads it back when saving.
 */
package com.rallevel.vxin.contacts.bean;

import java.io.Serializable;

/**
 * 通话记录用户实体类
 */
public class CallRecord implements Serializable {

	private int id; // 通话记录id
	private String name; // 名称
	private String tel; // 电话号码
	/**
	 * Records imported from the system log hold the system call type here as text, for example
	 * "3". Conference rows get "20".
	 */
	private String status; // 通话状态
	private String type; // 通话类型
	/**
	 * Milliseconds since the epoch, kept as text, both for system entries and for call_log rows.
	 */
	private String time; // 通话时间
	/**
	 * "1" when the normalised number matched a key of the install map during import, otherwise
	 * "0".
	 */
	private String install; // 安装标记
	private String pInfo; // p_info
	private String tmpId; // 会议id
	private String contactId; // 联系人id
	private String lTel; // 本机电话号码
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void setPInfo(String pInfo) {
		this.pInfo = pInfo;
	}

	public String getPInfo() {
		return pInfo;
	}
	
	public void setTel(String tel) {
		this.tel = tel;
		
	}

	public String getTel() {
		return tel;
	}

	public void setStatus(String status) {
		this.status = status;
		
	}

	public String getStatus() {
		return status;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
	
	public void setInstall(String install) {
		this.install = install;
		
	}

	public String getInstall() {
		return install;
	}
	
	public void setLTel(String lTel) {
		this.lTel = lTel;
	}
	
	public String getTmpId() {
		return tmpId;
	}

	public void setTmpId(String tmpId) {
		this.tmpId = tmpId;
		
	}
	
	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
		
	}
	
	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
}
