/*
 * Receives the group lookup result and stores a display name in the owning MessageHandler's
 * groupName. It then queues a MessageProcessTask on TaskExecutor to store the message. The push
 * fields copied from ContactLookupTask pass through unchanged, and the handler is reached through
 * outer.outer.
 */
package com.rallevel.vxin.message.utils;

import android.text.TextUtils;
import android.util.Log;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.utils.executor.TaskExecutor;

/**
 * 获取群名称后继续处理消息
 * */
class GroupNameCallback implements ResultCallback {

	private final int messageType;
	private final int sessionType;
	private final String sessionId;
	private final int status;
	private final String messageId;
	private final String receiverNumber;
	private final String myNumber;
	private final long timestamp;

	final ContactLookupTask outer;

	GroupNameCallback(ContactLookupTask outer,
			String sessionId, int messageType, int sessionType,
			int status, String messageId, String receiverNumber,
			String myNumber, long timestamp) {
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
	public void onResult(ApiResult result) {
		GroupEntry group = null;
		if (result != null) {
			group = (GroupEntry) result.getData();
		}
		// The name falls back to the session id when the result, its data or its name is null, or
		// when the name is empty; for example, a group named "" shows as its session id.
		if ((group == null) || (group.getName() == null)) {
			this.outer.outer.groupName = this.sessionId;
			Log.i("Tobrin", "groupname = " + this.outer.outer.groupName);
		} else {
			this.outer.outer.groupName = group.getName();
			if (TextUtils.isEmpty(this.outer.outer.groupName))
				this.outer.outer.groupName = this.sessionId;
			Log.i("Tobrin", "groupname = " + this.outer.outer.groupName);
		}

		// Queued only after groupName is set, because MessageProcessTask passes groupName as the
		// sender name.
		TaskExecutor.getInstance().execute(
				new MessageProcessTask(this, this.messageType,
						this.sessionType, this.status, this.sessionId,
						this.messageId, this.receiverNumber, this.myNumber,
						this.timestamp));
	}
}
