package com.rallevel.vxin.message.receiver;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.a.a.a.contact.CallRecord;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.List;

class GroupChangeTask extends AsyncTask<Intent, Void, Intent> {
	final GroupChanageReceiver receiver;

	GroupChangeTask(GroupChanageReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	protected Intent doInBackground(Intent... params) {

		return getFirstIntent(params);
	}

	protected Intent getFirstIntent(Intent... params) {

		return params[0];
	}

	protected void handleGroupChange(Intent intent) {
		super.onPostExecute(intent);
		// 获得操作类型，是增加成员，还是删除成员，亦或是修改组群名称
		if ("com.callarix.chinamobile.contactscw.MSGsyncgroupandmemeber".equals(intent.getAction())) {
			MsgDbDao instance = MsgDbDao.getInstance();
			int type = intent.getIntExtra("action", -1);
			String tips = intent.getStringExtra("tips");
			GroupEntry group = (GroupEntry) intent.getSerializableExtra("group");
			List<CallRecord> memberList = (List<CallRecord>) intent.getSerializableExtra("memberList");
			Log.v("GroupChanageReceiver", "type=" + type + ";groupid=" + group.getGroupId());
			String operatorTime = intent.getStringExtra("operatorTime");
			MessageModel sysMessageModel = new MessageModel();
			if (operatorTime != null) {
				long time = Long.parseLong(operatorTime);
				sysMessageModel.setTime(time);
			} else {
				sysMessageModel.setTime(System.currentTimeMillis());
			}

			String sessionId = instance.getSessionIdByGroupId(group.getGroupId(), "0");
			sysMessageModel.setContent(tips);
			sysMessageModel.setSessionId(sessionId);
			sysMessageModel.setMsgType(3);
			sysMessageModel.setReceipt(1);
			sysMessageModel.setCategory(0);

			switch (type) {
			case 0:// 删除组群
				if (!TextUtils.isEmpty(tips) && sessionId != null) {
					Log.d("Jordan", "删除群组 +" + tips);
					instance.deleteMessageSessionBySessionId(sessionId + "");
					Intent refresh = new Intent("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
					refresh.putExtra("sessionId", sessionId);
					this.receiver.context.sendBroadcast(refresh);

					// 广播消除本地groupid,groupname
					Intent record = new Intent("com.callarix.chinamobile.contactscw.GROUPNAME_DEL");
					record.putExtra("groupId", sessionId + "");
					this.receiver.context.sendBroadcast(record);
				}

				break;
			case 1:// 调整组群名称
				if (!TextUtils.isEmpty(tips)) {
					if (sessionId != null) {
						instance.updateSessionNameByGroupID(sessionId + "", group.getGroupName());
						instance.insertMessageSingle(sysMessageModel, null);

						Intent refresh = new Intent("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
						refresh.putExtra("sessionId", sessionId);
						refresh.putExtra("Group_name", group.getGroupName());
						refresh.putExtra("Group_tips", tips);
						this.receiver.context.sendBroadcast(refresh);

						// 广播
						Intent record = new Intent("com.callarix.chinamobile.contactscw.GROUPNAME_CHANGE");
						record.putExtra("groupId", sessionId + "");
						record.putExtra("Group_name", group.getGroupName() + "");
						record.putExtra("Group_tips", tips);
						this.receiver.context.sendBroadcast(record);
						this.receiver.sendGroupChangeBroadcast(this.receiver.context, sessionId);
					}
					Log.d("Jordan", "修改群组 +" + tips);
				}
				break;
			case 2:// 增加成员
				if (!TextUtils.isEmpty(tips)) {
					if (sessionId != null) {
						instance.insertMessageSingle(sysMessageModel, null);
						if (memberList != null && memberList.size() > 0) {
							ContactModel model = new ContactModel();
							model.setName(memberList.get(0).getName());
							model.setPhoneNum(memberList.get(0).getRemark());

							MsgDbDao.getInstance().addContact(model, group.getGroupId(), 0,
									1);
						}

						Intent refresh = new Intent("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
						refresh.putExtra("sessionId", sessionId);
						refresh.putExtra("Group_name", group.getGroupName());
						refresh.putExtra("Group_tips", tips);
						this.receiver.context.sendBroadcast(refresh);
						this.receiver.sendGroupChangeBroadcast(this.receiver.context, sessionId);
					}
					Log.d("Jordan", "增加成员 +" + tips);
				}
				break;
			case 3:// 删除成员
					// 插入一条系统消息
				if (!TextUtils.isEmpty(tips)) {
					if (sessionId != null) {
						instance.insertMessageSingle(sysMessageModel, null);
						// 删除memberList成员
						if (memberList != null && memberList.size() > 0) {
							MsgDbDao.getInstance().deleteContactBySessionId(sessionId + "",
									memberList.get(0).getRemark());
						}
						Intent refresh = new Intent("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
						refresh.putExtra("sessionId", sessionId);
						refresh.putExtra("Group_name", group.getGroupName());
						refresh.putExtra("Group_tips", tips);
						this.receiver.context.sendBroadcast(refresh);

						this.receiver.sendGroupChangeBroadcast(this.receiver.context, sessionId);
					}

					Log.d("Jordan", "删除成员 +" + tips);
				}
				break;
			case 4:// 修改成员
				if (!TextUtils.isEmpty(tips)) {
					if (sessionId != null) {
						instance.insertMessageSingle(sysMessageModel, null);
						Intent refresh = new Intent("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
						refresh.putExtra("sessionId", sessionId);
						refresh.putExtra("Group_name", group.getGroupName());
						refresh.putExtra("Group_tips", tips);
						this.receiver.context.sendBroadcast(refresh);
					}
					Log.d("Jordan", "修改成员 +" + tips);
				}
				break;
			case 5:// create新的组群
				if (!TextUtils.isEmpty(tips)) {
					if (sessionId != null) {
						instance.insertMessageSingle(sysMessageModel, null);
						this.receiver.sendGroupChangeBroadcast(this.receiver.context, sessionId);
					}
					Log.d("Jordan", "创建群组 +" + tips);
				}
				break;
			case 200:// 创建组群
				Log.d("Jordan", "创建群组2");
				break;
			}
		}
	}

	@Override
	protected void onPostExecute(Intent result) {
		handleGroupChange(result);
	}

}
