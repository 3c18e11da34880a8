/*
 * Looks up the activity's phone number through ContactManager on a background thread, then fills
 * the activity's name, phone, company and job views on the UI thread. A match also becomes the
 * activity's currentContact. With no match, the name falls back to displayName, or to the phone
 * when displayName is empty.
 */
package com.rallevel.vxin.contacts.ui;

import android.os.AsyncTask;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.utils.StringUtils2;

class ContactLoadTask extends AsyncTask<Void, Void, CallRecord> {

    final UserInfoActivity activity;
    
	ContactLoadTask(UserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected CallRecord doInBackground(Void... params) {
		return loadContact(params);
	}
	
	protected CallRecord loadContact(Void... params) {
		return ContactManager.getInstance().findByPhone(activity.context, activity.phone);
	}

	@Override
	protected void onPostExecute(CallRecord contact) {
		showContact(contact);
	}
	
	protected void showContact(CallRecord contact){
		if(contact != null){ 
			activity.currentContact = contact;
			// The display name is held in the record's location field, company in url and job in
			// sourceId, matching how UserInfoActivity binds them.
			String name = contact.getLocation();
			activity.nameEdit.setText(name);
			activity.phoneView.setText(activity.phone);
			activity.companyView.setText(contact.getUrl());
			activity.jobView.setText(contact.getSourceId());
		}else{
			if(StringUtils2.isNotEmpty(activity.displayName)){
				activity.nameEdit.setText(activity.displayName);
			}else{
				activity.nameEdit.setText(activity.phone);
			}
			activity.phoneView.setText(activity.phone);
		}
	}

}
