package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

/**
 * Mirrors the contact selection into the writer activity's selectedContacts, then syncs the checkbox
 * and label.
 */
class ContactSelectionCallback implements DialogCallback {
	
	final AddLocationTypeWriterActivity activity;
	
	ContactSelectionCallback(AddLocationTypeWriterActivity addLocationTypeWriterActivity) {
		this.activity = addLocationTypeWriterActivity;
	}

	@Override
	public void onResult(int result) {

	}

	@Override
	public void setListener(DialogCallback listener) {
		// The caller's listener gets onResult(0) before any list change.
		listener.onResult(0);
        activity.selectedContacts.clear();
   	for(Map.Entry<String, CallRecord> entry : AddSysContactActivity.selectedContacts.entrySet()){
			activity.selectedContacts.add(entry.getValue());
			}
       // Four contacts give "邀请成员（4）" with the box checked. None unchecks it and resets the label.
       if(activity.selectedContacts.size()!=0){
       	activity.someColleagueBox.setChecked(true);
       	activity.someColleagueText.setText("邀请成员（"+activity.selectedContacts.size()+"）");
       }else{
       	activity.someColleagueBox.setChecked(false);
       	activity.someColleagueText.setText("邀请成员");
       }
	}

}
