/*
 * Copies the contacts picked in AddSysContactActivity into the new-admin activity's groupList. It
 * then syncs the invite-group checkbox and label with how many were picked.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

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
		 listener.onResult(0);
         // Clearing first makes the list match the current picks exactly. Earlier picks are not
         // kept.
         activity.groupList.clear();
    	for(Map.Entry<String, CallRecord> entry : AddSysContactActivity.selectedContacts.entrySet()){
			activity.groupList.add(entry.getValue());
			}
        // For example, three picks check the box and show "邀请群组（3）". An empty map unchecks it and
        // restores the plain label.
        if(activity.groupList.size()!=0){
        	activity.addGroupCheckBox.setChecked(true);
        	activity.addGroupText.setText("邀请群组（"+activity.groupList.size()+"）");
        }else{
        	activity.addGroupCheckBox.setChecked(false);
        	activity.addGroupText.setText("邀请群组");
        }
       
	}

}
