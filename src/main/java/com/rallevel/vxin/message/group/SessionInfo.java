/*
 * Session model extended with the detail row id and the sender number of one matched message, as
 * MessageDatabase.searchSessions fills them for each search hit.
 */
package com.rallevel.vxin.message.group;

import com.callarix.message.bean.MessageSessionModel;

/**
 * 消息记录
 * 
 * 
 */
public class SessionInfo extends MessageSessionModel {
	// 每条detail消息唯一id
	private String detailId;
	// 发送消息的那个用户号码
	private String who;

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

}
