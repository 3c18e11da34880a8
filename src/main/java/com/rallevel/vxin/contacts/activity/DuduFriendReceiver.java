/*
 * Reloads the system contact list through ContactGroupManager on any broadcast, without reading
 * the intent's contents. DuduFriendReceiverCallback receives the result, and the activity supplies
 * the context.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentarel.group.ContactGroupManager;

public class DuduFriendReceiver extends BroadcastReceiver
{
  final DuduFriendActivity activity;
  
  public DuduFriendReceiver(DuduFriendActivity activity)
  {
    this.activity = activity;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    ContactGroupManager.getInstance().getSystemContact(this.activity.context, false, new DuduFriendReceiverCallback(this));
  }
}
