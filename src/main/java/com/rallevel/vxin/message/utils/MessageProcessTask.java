/*
 * Last step of the group-message chain: calls storeMessage on the MessageHandler reached through
 * GroupNameCallback and ContactLookupTask. The ids, types, numbers and timestamp come from this
 * task. The context, DAOs, model, content, media, senders and recipients are read from the
 * handler's fields when the task runs, not copied at parse time.
 */
package com.rallevel.vxin.message.utils;

/**
 * 消息处理
 * */
public class MessageProcessTask implements Runnable {

	private final int messageType;
	private final int sessionType;
	private final int status;
	private final String sessionId;
	private final String messageId;
	private final String receiverNumber;
	private final String myNumber;
	private final long timestamp;
	final GroupNameCallback outer;

	MessageProcessTask(GroupNameCallback outer,
			int messageType, int sessionType, int status,
			String sessionId, String messageId, String receiverNumber,
			String myNumber, long timestamp) {
		this.outer = outer;
		this.messageType = messageType;
		this.sessionType = sessionType;
		this.status = status;
		this.sessionId = sessionId;
		this.messageId = messageId;
		this.receiverNumber = receiverNumber;
		this.myNumber = myNumber;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		// groupName, set just before this task was queued, is passed in the sender-name slot.
		this.outer.outer.outer.storeMessage(this.outer.outer.outer.context,
				this.outer.outer.outer.msgController,
				this.outer.outer.outer.msgDao,
				this.outer.outer.outer.contactDao, this.messageType,
				this.sessionType, this.status,
				this.outer.outer.outer.messageModel,
				this.outer.outer.outer.content, this.sessionId,
				this.messageId, this.outer.outer.outer.mediaId,
				this.outer.outer.outer.mediaType,
				this.outer.outer.outer.groupName, this.receiverNumber,
				this.myNumber, this.outer.outer.outer.senders,
				this.outer.outer.outer.recipients, this.timestamp);
	}
}
