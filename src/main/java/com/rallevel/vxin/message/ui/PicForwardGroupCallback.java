/*
 * Handles the reply to a group-creation request made when selected pictures are forwarded to
 * several contacts. Code 0 opens the chat for the newly created session. Code 2 reuses an existing
 * group whose name matches. Code 100 and every other outcome only show a toast. Both success paths
 * hand the selected messages to the chat as resend extras, reset the picture screen's static edit
 * state and close that screen.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.utils.ToastUtils;

import java.util.List;

class PicForwardGroupCallback implements ResultCallback {

	private final DialogCallback callback;
	private final String contactName;
	final PicForwardSelectListener owner;

	PicForwardGroupCallback(PicForwardSelectListener owner,
			DialogCallback callback, String contactName) {
		this.owner = owner;
		this.callback = callback;
		this.contactName = contactName;
	}

	@Override
	public void onResult(ApiResult result) {
		// The dialog callback is notified first, whatever the outcome turns out to be.
		callback.onResult(0);
		CreateGroupResult data = (CreateGroupResult) result.getData();
		if (data != null && data.getCode() == 0) {
			String sessionId = data.getSessionId();
			Intent intent = new Intent(owner.activity,
					MessageChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("sessionId", sessionId);
			intent.putExtra("contactName", contactName);
			// Session type 1 is used on both group paths, while the single-contact forward uses 0.
			intent.putExtra("sessionType", 1);
			intent.putExtra("resend_type", 1);
			intent.putExtra("resend_MsgModelList",
					MessagePicActivity.selectedItems);
			owner.activity.startActivity(intent);
			owner.activity.hasChanged = false;
			// Edit mode and the selection are static, so they outlive this activity and must be
			// reset before it finishes.
			MessagePicActivity.editMode = false;
			MessagePicActivity.selectedItems.clear();
			owner.activity.finish();
		} else if (data != null && data.getCode() == 2) {
			// 按群组名称查找已有群组
			List<GroupEntry> groupList = ContactDataSource.getInstance(
					owner.activity).getGroupList();
			// Only an exact name match counts, and the first one wins. If no group matches, no
			// chat opens and no toast is shown.
			for (GroupEntry groupEntry : groupList) {
				if (groupEntry.getName().equals(contactName)) {
					Intent intent = new Intent(owner.activity,
							MessageChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("sessionId", groupEntry.getId() + "");
					intent.putExtra("contactName", contactName);
					intent.putExtra("sessionType", 1);
					intent.putExtra("resend_type", 1);
					intent.putExtra("resend_MsgModelList",
							MessagePicActivity.selectedItems);
					owner.activity.startActivity(intent);
					owner.activity.hasChanged = false;
					MessagePicActivity.editMode = false;
					MessagePicActivity.selectedItems.clear();
					// Only this path clears the contact selection here. The selecting listener
					// also clears it right after it starts the group request.
					ContactSelection.selectedContacts.clear();
					owner.activity.finish();
					break;
				}
			}
		} else if (data != null && data.getCode() == 100) {
			ToastUtils.showToast(owner.activity, "网络异常");
		} else {
			// This toast also appears when the reply carries no result object.
			ToastUtils.showToast(owner.activity, "创建群组失败");
		}
	}
}
