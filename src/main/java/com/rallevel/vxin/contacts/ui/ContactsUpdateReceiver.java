/*
 * On each system-contacts update broadcast, asks ContactGroupManager to reload the system contacts
 * for the owning activity. The result goes to a ContactsLoadCallback, which appends it to that
 * activity's list adapter.
 */
package com.rallevel.vxin.contacts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentarel.group.ContactGroupManager;

/**
 * 系统通讯录更新广播接收
 * 
 */
public class ContactsUpdateReceiver extends BroadcastReceiver {
	
	final SysContactsActivity activity;
		
    public ContactsUpdateReceiver(SysContactsActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		ContactGroupManager manager = ContactGroupManager.getInstance();
		manager.getSystemContact(activity.context, false, new ContactsLoadCallback(this));	
	}

}
