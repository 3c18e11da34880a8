/*
 * Dispatches GroupSettingFragment's messages on message.what. It applies the sound and vibrate
 * switch states. It also completes leave-group, member-refresh, member-add and create-group
 * replies, each delivered as a CreateGroupResult in message.obj. For media loaded into
 * fragment.pendingList, it opens the picture, file or video screen. The 69905 and 69904 branches
 * follow the same steps as AddMembersCallback and CreateGroupCallback2, for results that arrive as
 * messages.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.zentarel.group.data.model.CreateGroupResult;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.List;

class MessageHandler extends Handler {
	final GroupSettingFragment fragment;

	MessageHandler(GroupSettingFragment groupSettingFragment) {
		super();
		fragment = groupSettingFragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// arg1 is the sound status and arg2 the vibrate status, as the sound-status runnables post
		// them. A value of 0 shows the switch on and 1 shows it off. Other values are stored but
		// leave the image unchanged.
		case 2:
			fragment.soundStatus = message.arg1;
			fragment.vibrateStatus = message.arg2;
			switch (message.arg1) {
			case 0:
				fragment.soundImage.setImageResource(R.drawable.n_switch_on);
				break;
			case 1:
				fragment.soundImage.setImageResource(R.drawable.n_switch_off);
				break;
			}
			switch (message.arg2) {
			case 0:
				fragment.vibrateImage.setImageResource(R.drawable.n_switch_on);
				break;
			case 1:
				fragment.vibrateImage.setImageResource(R.drawable.n_switch_off);
				break;
			}
			break;
		case 12:
			fragment.dismissProgress();
			CreateGroupResult group = (CreateGroupResult) message.obj;
			if ((group.getCode() == 0 || group.getCode() == 3)) {//删除群聊有可能返回3，就当做成功
				String groupId = group.getGroupId();
				Log.d("Tolvin", "GroupId = " + groupId);
				if (groupId != null) {
					// The group id is mapped to its local chat id, and msgController deletes that
					// chat. LeaveGroupCallback closes the screen only if that delete does not
					// return -1.
					String sessionId = fragment.dbDao.getChatIdBySessionId(groupId);
					fragment.msgController.deleteChat((new StringBuilder(
							String.valueOf(sessionId))).toString(),
							new LeaveGroupCallback(this, sessionId));
				}
			} else {
				ToastUtils.show(fragment.getActivity(), "删除群组失败" + group.getCode());
			}
			break;
		// Code 0 or 3 counts as success here too. Both memberList and contacts are replaced with
		// the returned members, the adapter is refreshed and the chat session is re-applied.
		case 13:
			fragment.dismissProgress();
			group = (CreateGroupResult) message.obj;
			if ((group.getCode() == 0 || group.getCode() == 3)) {
				List<CallRecord> members = (List<CallRecord>) group.getData();
				fragment.memberList.clear();
				fragment.contacts.clear();
				fragment.memberList.addAll(members);
				fragment.contacts.addAll(members);
				fragment.memberAdapter.notifyDataSetChanged();
				if (fragment.getActivity() instanceof MessageChatActivity) {
					MessageChatActivity chatActivity = (MessageChatActivity) fragment
							.getActivity();
					Log.d("Tolvin", "p2 size = " + fragment.contacts.size() + " sessionId = " + fragment.chatGroupId);
					chatActivity.setSession(fragment.sessionId,
							fragment.chatGroupId, fragment.groupType);
				}
			} else {
				ToastUtils.show(fragment.getActivity(), "删除失败");
			}
			break;
		// Notifies the dialog listener first. Success needs a non-null result with code 0; code 3
		// is not accepted in this branch.
		case 69905:
			fragment.groupBean.onResult(0);
			group = (CreateGroupResult) message.obj;
			if ((group != null && group.getCode() == 0)) {
				List<CallRecord> members = (List<CallRecord>) group.getData();
				fragment.memberList.clear();
				fragment.contacts.clear();
				fragment.memberList.addAll(members);
				fragment.contacts.addAll(members);
				fragment.memberAdapter.notifyDataSetChanged();
				if (fragment.getActivity() instanceof MessageChatActivity) {
					MessageChatActivity chatActivity = (MessageChatActivity) fragment
							.getActivity();
					Log.d("Tolvin", "p2 size = " + fragment.contacts.size() + " sessionId = " + fragment.chatGroupId);
					chatActivity.setSession(fragment.sessionId,
							fragment.chatGroupId, fragment.groupType);
				}
			} else {
				ToastUtils.show(fragment.getActivity(), "添加成员失败");
			}
			break;
		// On code 0 the current activity closes and MessageChatActivity opens for the new group
		// id, with the computed group name and sessionType 1.
		case 69904:
			fragment.groupBean.onResult(0);
			group = (CreateGroupResult) message.obj;
			if ((group != null && group.getCode() == 0)) {
				String sessionId = group.getGroupId();
				Intent intent = new Intent(fragment.getActivity(),
						MessageChatActivity.class);
				intent.putExtra("sessionId", sessionId);
				intent.putExtra("contactName", fragment.newGroupName);
				intent.putExtra("sessionType", 1);
				fragment.getActivity().finish();
				fragment.getActivity().startActivity(intent);
			} else {
				ToastUtils.show(fragment.getActivity(), "创建群组失败");
			}
			break;
		// Each screen receives pendingList, the fragment's groupType and its sessionId as
		// "groupId". The fragment starts it with request code 100, 101 or 102, so the result comes
		// back to the fragment. A type other than 1, 4 or 5 opens nothing.
		case 69906:
			int type = message.arg1;
			Intent intent;
			switch (type) {
			case 1://这打开的是选图界面
				intent = new Intent(fragment.getActivity(),
						MessagePicActivity.class);
				intent.putExtra("msgMediaItems", fragment.pendingList);
				intent.putExtra("sessionType", fragment.groupType);
				intent.putExtra("groupId", String.valueOf(fragment.sessionId));
				fragment.startActivityForResult(intent, 100);
				Log.d("Tolvin", "msg size :" + fragment.pendingList.size());
				break;
			case 5://这打开的是选文件界面
				Log.d("Tolvin", "msg size :" + fragment.pendingList.size());
				intent = new Intent(fragment.getActivity(),
						MessageFileActivity.class);
				intent.putExtra("msgMediaItems", fragment.pendingList);
				intent.putExtra("sessionType", fragment.groupType);
				intent.putExtra("groupId", String.valueOf(fragment.sessionId));
				fragment.startActivityForResult(intent, 101);
				break;
			case 4://这打开的是选视频界面
				intent = new Intent(fragment.getActivity(),
						MessageVideoActivity.class);
				intent.putExtra("msgMediaItems", fragment.pendingList);
				intent.putExtra("sessionType", fragment.groupType);
				intent.putExtra("groupId", String.valueOf(fragment.sessionId));
				fragment.startActivityForResult(intent, 102);
				Log.d("Tolvin", "msg size :" + fragment.pendingList.size());
				break;
			}
		}
	}
}
