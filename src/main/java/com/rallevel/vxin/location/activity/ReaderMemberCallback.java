package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

/**
 * Mirrors the contact selection into the reader activity's invitedMembers, then syncs the checkbox
 * and label.
 */
class ReaderMemberCallback implements DialogCallback {
	
	final AddLocationTypeReaderActivity activity;
	
	ReaderMemberCallback(AddLocationTypeReaderActivity addLocationTypeReaderActivity) {
		this.activity = addLocationTypeReaderActivity;
	}

	@Override
	public void onResult(int paramInt) {

	}

	@Override
	public void setListener(DialogCallback listener) {
		// The caller's listener gets onResult(0) before any list change.
		listener.onResult(0);
        activity.invitedMembers.clear();
   	for(Map.Entry<String, CallRecord> entry : AddSysContactActivity.selectedContacts.entrySet()){
			activity.invitedMembers.add(entry.getValue());
			}
       // Four contacts give "邀请成员（4）" with the box checked. None unchecks it and resets the label.
       if(activity.invitedMembers.size()!=0){
       	activity.memberCheckBox.setChecked(true);
       	activity.memberInviteText.setText("邀请成员（"+activity.invitedMembers.size()+"）");
       }else{
       	activity.memberCheckBox.setChecked(false);
       	activity.memberInviteText.setText("邀请成员");
       }
	}

}
