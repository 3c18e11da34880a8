/*
 * Runs on the message handler's thread for a group message. It asks the group manager to refresh
 * the group for this session and passes a GroupNameCallback that carries the push's ids, types,
 * numbers and timestamp. That callback later resolves the group name and resumes storing.
 */
package com.rallevel.vxin.message.utils;

import com.zentarel.group.ContactGroupManager;

/**
 * 查询会话所属群组
 * 
 * */
class ContactLookupTask implements Runnable {

	private final String sessionId;
	private final String receiverNumber;
	private final String messageId;
	private final String myNumber;
	private final long timestamp;
	private final int status;
	private final int messageType;
	private final int sessionType;
	/**
	 * The owning MessageHandler: its context is used here, and the callback chain later writes its
	 * groupName.
	 */
	final MessageHandler outer;

	ContactLookupTask(MessageHandler outer, String sessionId, int messageType, int sessionType,
			int status, String messageId, String receiverNumber, String myNumber, long timestamp) {
		this.outer = outer;
		this.sessionId = sessionId;
		this.messageType = messageType;
		this.sessionType = sessionType;
		this.status = status;
		this.messageId = messageId;
		this.receiverNumber = receiverNumber;
		this.myNumber = myNumber;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		ContactGroupManager.getInstance().updateGroup(this.outer.context,
				this.sessionId,
				new GroupNameCallback(this, this.sessionId,
						this.messageType, this.sessionType, this.status,
						this.messageId, this.receiverNumber, this.myNumber,
						this.timestamp));
	}
}
