/*
 * Filters server contacts against the phone's contacts off the main thread, as DuduFriendLoadTask
 * does, and sets the matches on the activity's adapter, here for the refresh started by
 * DuduFriendReceiver. Null data makes filterContacts return null. onSuccess treats that as nothing
 * to update, so the adapter is not touched.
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

class DuduFriendReceiverTask extends BackgroundTask
{
  private final ApiResult response;
  final DuduFriendReceiverCallback callback;

  DuduFriendReceiverTask(DuduFriendReceiverCallback callback, Context context, ApiResult response)
  {
    super(context);
    this.callback = callback;
    this.response = response;
  }

  // Keeps only the server contacts that are also in the phone's contacts
  public ArrayList filterContacts()
  {
    ArrayList<CallRecord> friends = new ArrayList<CallRecord>();
    // The caller does not check the result code first, so getData() may be null here.
    ArrayList duduContacts = (ArrayList)this.response.getData();
    if (duduContacts == null)
      return null;
    List systemContacts = ContactUtils.collectContacts(callback.receiver.activity.context);
    Iterator iterator = duduContacts.iterator();
	int i;
	while (true)
    {
      // An empty but non-null server list returns an empty list, and that empty list is still
      // passed to the adapter.
      if (!iterator.hasNext())
        return friends;
      CallRecord record = (CallRecord)iterator.next();
      // Each record's call type is set from isInList, and only a value of 1 keeps the record. For
      // three records whose results are 1, another value, then 1, the first and third are
      // returned.
      i = ContactUtils.isInList(systemContacts, record.getRemark());
      record.setCallType(i);
      if (1 == i)
        friends.add(record);
    }
  }

  @Override
  public void onSuccess(Object result)
  {
    if (result == null)
      return;
    updateContacts((ArrayList)result);
  }

  public void updateContacts(ArrayList contacts)
  {
    callback.receiver.activity.contactAdapter.setContacts(contacts);
  }

  @Override
  public Object doInBackground()
  {
    return filterContacts();
  }
}
