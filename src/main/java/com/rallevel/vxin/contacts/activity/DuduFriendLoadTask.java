/*
 * Filters the server's contact list against the phone's contacts on a background thread, then
 * hands the matches to the activity's adapter. doInBackground returns the list built by
 * filterContacts, and onSuccess passes it to updateContacts.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DuduFriendLoadTask extends BackgroundTask
{
  private final ApiResult response;
  final DuduFriendCallback callback;

  DuduFriendLoadTask(DuduFriendCallback callback, Context context, ApiResult response)
  {
    super(context);
    this.callback = callback;
    this.response = response;
  }

  // Keeps only the server contacts that are also in the phone's contacts
  public ArrayList filterContacts()
  {
    ArrayList<CallRecord> friends = new ArrayList<CallRecord>();
    ArrayList duduContacts = (ArrayList)this.response.getData();
    List systemContacts = ContactUtils.collectContacts(callback.activity.context);
    Iterator iterator = duduContacts.iterator();
	int i;
	// The loop ends only through the return once the iterator is exhausted. An empty server list
	// therefore gives an empty result.
	while (true)
    {
      if (!iterator.hasNext())
        return friends;
      CallRecord contact = (CallRecord)iterator.next();
      // Each server record gets isInList's result written in as its call type, whether or not it
      // is kept. Only a result of 1 adds the record to the returned list.
      i = ContactUtils.isInList(systemContacts, contact.getRemark());
      contact.setCallType(i);
      if (1 == i)
        friends.add(contact);
    }
  }

  @Override
  public void onSuccess(Object result)
  {
    updateContacts((ArrayList)result);
  }

  public void updateContacts(ArrayList contacts)
  {
    callback.activity.contactAdapter.setContacts(contacts);
  }

  @Override
  public Object doInBackground()
  {
    return filterContacts();
  }
}
