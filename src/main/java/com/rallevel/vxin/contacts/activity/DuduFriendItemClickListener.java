/*
 * Opens CardShowActivity for the tapped friend. The CallRecord at the clicked position is read
 * from the list's adapter and passed as the "compayContact" extra, with cardType set to "common".
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.a.a.a.contact.CallRecord;

class DuduFriendItemClickListener implements AdapterView.OnItemClickListener
{
  final DuduFriendActivity activity;

  DuduFriendItemClickListener(DuduFriendActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    ListAdapter adapter = activity.contactList.getAdapter();
    // The cast requires every adapter item to be a CallRecord, and position is used directly as
    // the adapter index.
    CallRecord r = (CallRecord)adapter.getItem(position);
    Intent intent = new Intent(activity.context, CardShowActivity.class);
    intent.putExtra("compayContact", r);
    intent.putExtra("cardType", "common");
    activity.startActivity(intent);
  }
}
