package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

/**
 * Mirrors the shared selectedContacts map into invitedGroups and updates the group checkbox and
 * label.
 */
class NewAdminerGroupCallback implements DialogCallback {
	final AddLocationTypeAdminerActivityNew activity;
	
	NewAdminerGroupCallback(AddLocationTypeAdminerActivityNew addLocationTypeReaderActivity) {
		this.activity = addLocationTypeReaderActivity;
	}

	@Override
	public void onResult(int result) {
		
	}

	@Override
	public void setListener(DialogCallback listener) {
		 // The caller's listener is notified before invitedGroups is cleared and refilled.
		 listener.onResult(0);
         activity.invitedGroups.clear();
    	for(Map.Entry<String, CallRecord> entry : AddSysContactActivity.selectedContacts.entrySet()){
			activity.invitedGroups.add(entry.getValue());
			}
        // Two entries give a checked box and "邀请群组（2）". No entries uncheck the box and restore the
        // plain label.
        if(activity.invitedGroups.size()!=0){
        	activity.groupCheckBox.setChecked(true);
        	activity.groupInviteText.setText("邀请群组（"+activity.invitedGroups.size()+"）");
        }else{
        	activity.groupCheckBox.setChecked(false);
        	activity.groupInviteText.setText("邀请群组");
        }
       
	}

}
