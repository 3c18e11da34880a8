package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.utils.AppConfig;

class GroupMemberItemClickListener
  implements AdapterView.OnItemClickListener
{
  final GroupMemberActivity activity;

  GroupMemberItemClickListener(GroupMemberActivity paramGroupMemberActivity)
  {
    this.activity = paramGroupMemberActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Outside selection mode, a tap opens the member's card, flagged as entered from a group.
    if (!this.activity.selectMode)
    {
      CallRecord localCallRecord = (CallRecord)this.activity.listView.getAdapter().getItem(paramInt);
      Intent localIntent = new Intent(this.activity.context, CardShowActivity.class);
      Bundle localBundle = new Bundle();
      localBundle.putSerializable("compayContact", localCallRecord);
      localBundle.putString("cardType", "common");
      localBundle.putBoolean("isGroupEnter", true);
      localIntent.putExtras(localBundle);
      this.activity.startActivityForResult(localIntent, 0);
      return;
    }
    // In selection mode, row 0 is never selectable. Neither is the row whose remark equals the
    // user's own phone, shown as the group owner.
    if (paramInt != 0)
    {
      CallRecord localCallRecord = (CallRecord)this.activity.listView.getAdapter().getItem(paramInt);
      if (AppConfig.getPhone(this.activity.context).equals(localCallRecord.getRemark()))
      {
        this.activity.showMessage("不能选择群主");
        return;
      }
      // A tap toggles the deleted flag and keeps the shared selectedContacts map, keyed by remark,
      // in step with it.
      if (localCallRecord.isDeleted())
      {
        localCallRecord.setDeleted(false);
        AddSysContactActivity.selectedContacts.remove(localCallRecord.getRemark());
        this.activity.adapter.notifyDataSetChanged();
        return;
      }
      localCallRecord.setDeleted(true);
      AddSysContactActivity.selectedContacts.put(localCallRecord.getRemark(), localCallRecord);
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
