/*
 * Runs on a click in the leave-group dialog; the which argument is not checked. It shows a
 * progress dialog and asks ContactGroupManager to delete fragment.chatGroupId. DeleteGroupCallback
 * dismisses the progress when the reply arrives.
 */
package com.rallevel.vxin.message.ui;

import android.content.DialogInterface;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;

class LeaveGroupDialogListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (CallRecord callRecord : (ArrayList<CallRecord>) fragment.memberList) {
			if (callRecord.getRemark().equals(
					AppConfig.getPhone(fragment.getActivity()))) {
				callRecord.isRead();
			}
		}
		fragment.showProgress("", true);
		ContactGroupManager.getInstance().deleteGroup(fragment.getActivity(),
				fragment.chatGroupId, new DeleteGroupCallback(this));
	}

	final GroupSettingFragment fragment;

	LeaveGroupDialogListener(GroupSettingFragment groupSettingFragment) {
		fragment = groupSettingFragment;
	}
}
