package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

/**
 * Mirrors the contact selection into invitedMembers and updates the member checkbox and label to
 * match.
 */
class NewAdminerMemberCallback implements DialogCallback {
	final AddLocationTypeAdminerActivityNew activity;
	
	NewAdminerMemberCallback(AddLocationTypeAdminerActivityNew addLocationTypeReaderActivity) {
		this.activity = addLocationTypeReaderActivity;
	}

	@Override
	public void onResult(int result) {
		
	}

	@Override
	public void setListener(DialogCallback listener) {
		 // The caller's listener is notified before the list is rebuilt.
		 listener.onResult(0);
         activity.invitedMembers.clear();
    	for(Map.Entry<String, CallRecord> entry : AddSysContactActivity.selectedContacts.entrySet()){
			activity.invitedMembers.add(entry.getValue());
			}
        // Three selected contacts give a checked box and "邀请成员（3）". No selection unchecks the box
        // and shows the plain label.
        if(activity.invitedMembers.size()!=0){
        	activity.memberCheckBox.setChecked(true);
        	activity.memberInviteText.setText("邀请成员（"+activity.invitedMembers.size()+"）");
        }else{
        	activity.memberCheckBox.setChecked(false);
        	activity.memberInviteText.setText("邀请成员");
        }
	}
}
