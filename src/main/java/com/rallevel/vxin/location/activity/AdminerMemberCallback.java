/*
 * Copies the contacts picked in AddSysContactActivity into the admin activity's member list and
 * redraws it when setListener is called.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

class AdminerMemberCallback implements DialogCallback {
	final AddLocationTypeAdminerActivity activity;
	
	AdminerMemberCallback(AddLocationTypeAdminerActivity addLocationTypeReaderActivity) {
		this.activity = addLocationTypeReaderActivity;
	}
	
	@Override
	public void onResult(int result) {
	}

	@Override
	public void setListener(DialogCallback listener) {
		 listener.onResult(0);
         	// The list is cleared first, so the result replaces the earlier picks. It is filled in
         	// the static map's iteration order.
         	activity.memberList.clear();
         	for(Map.Entry<String, CallRecord> entry : AddSysContactActivity.selectedContacts.entrySet()){
     			activity.memberList.add(entry.getValue());
     			}
         	activity.showMemberList(activity.memberList);
	}
}
