/*
 * Completes a conference-call selection started from the contacts screen: it moves the entries of
 * the static AddSysContactActivity.checkedMap, except the user's own number, into the fragment's
 * selectedContacts, clears the map, and either rejects more than eight people or opens
 * ConferenceCallActivity with the list; selectedContacts is emptied in both cases.
 */
package com.rallevel.vxin.contacts.list;

import android.content.Intent;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Map;

class ConferenceContactsCallback implements DialogCallback {

	final ContactsFragment host;
	ConferenceContactsCallback(ContactsFragment host){
		this.host = host;
	}
	 @Override
	 public void onResult(int result) {
	 }
	
	 @Override
	 public void setListener(DialogCallback listener) {
	     listener.onResult(0);
	     for (Map.Entry<String, CallRecord> entry : ((Map<String, CallRecord>) AddSysContactActivity.checkedMap)
	             .entrySet()) {
	         // The map key is compared with the user's phone, so the user's own entry never counts
	         // toward the limit.
	         if (!entry.getKey().equals(AppConfig.getPhone(host.context))) {
	             host.selectedContacts.add(entry.getValue());
	         }
	     }
	     AddSysContactActivity.checkedMap.clear();
	     // Example: nine other people selected fails this check and shows the limit toast; eight
	     // passes.
	     if (host.selectedContacts.size() > 8) {
	         host.showToast("选择人数量超过最大人数限制8人");
	         host.selectedContacts.clear();
	     } else {
	         Intent intent = new Intent(host.context,
	                 ConferenceCallActivity.class);
	         intent.putExtra("selContacts", host.selectedContacts);
	         host.startActivity(intent);
	         host.selectedContacts.clear();
	     }
	 }
}
