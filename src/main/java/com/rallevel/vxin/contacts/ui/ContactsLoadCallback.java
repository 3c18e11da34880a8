/*
 * Receives the system contacts reloaded after an update broadcast and appends them to the owning
 * SysContactsActivity's adapter. The result data is cast unchecked to an ArrayList of CallRecord.
 */
package com.rallevel.vxin.contacts.ui;

import java.util.ArrayList;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;

/**
 * 加载系统通讯录
 * 
 */
class ContactsLoadCallback implements ResultCallback{

	final ContactsUpdateReceiver receiver;
	
    ContactsLoadCallback(ContactsUpdateReceiver receiver){
		this.receiver = receiver;
	}
	@Override
	public void onResult(ApiResult result) {
	  receiver.activity.adapter.appendContacts((ArrayList<CallRecord>)result.getData());
	}

}
