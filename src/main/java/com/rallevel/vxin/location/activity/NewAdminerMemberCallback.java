/*
 * Copies the contacts picked in AddSysContactActivity into the new-admin activity's friendList. It
 * then syncs the invite-member checkbox and label with the pick count.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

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
		 listener.onResult(0);
         // Clearing first means the list mirrors only the latest selection.
         activity.friendList.clear();
    	for(Map.Entry<String, CallRecord> entry : AddSysContactActivity.selectedContacts.entrySet()){
			activity.friendList.add(entry.getValue());
			}
        // For example, two picks check the box and set "邀请成员（2）". No picks uncheck it and leave
        // the label without a count.
        if(activity.friendList.size()!=0){
        	activity.someColleagueCheckBox.setChecked(true);
        	activity.someColleagueText.setText("邀请成员（"+activity.friendList.size()+"）");
        }else{
        	activity.someColleagueCheckBox.setChecked(false);
        	activity.someColleagueText.setText("邀请成员");
        }
	}
}
