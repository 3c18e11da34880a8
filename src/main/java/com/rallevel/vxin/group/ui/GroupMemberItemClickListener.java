/*
 * Handles taps in the member list. Outside select mode a tap opens the member's card. In select
 * mode it toggles the member's deleted flag and its entry in the shared static selection map.
 */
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

  GroupMemberItemClickListener(GroupMemberActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Outside select mode every row, including row 0, opens the card screen.
    if (!this.activity.selectMode)
    {
      CallRecord member = (CallRecord)this.activity.listView.getAdapter().getItem(position);
      Intent intent = new Intent(this.activity.context, CardShowActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("compayContact", member);
      bundle.putString("cardType", "common");
      bundle.putBoolean("isGroupEnter", true);
      intent.putExtras(bundle);
      this.activity.startActivityForResult(intent, 0);
      return;
    }
    // In select mode row 0 is never selectable.
    if (position != 0)
    {
      CallRecord member = (CallRecord)this.activity.listView.getAdapter().getItem(position);
      // The member whose remark equals the user's own phone is refused with the message 不能选择群主.
      if (AppConfig.getPhone(this.activity.context).equals(member.getRemark()))
      {
        this.activity.showMessage("不能选择群主");
        return;
      }
      // A second tap unselects: the flag is cleared and the remark key is removed from the shared
      // map.
      if (member.isDeleted())
      {
        member.setDeleted(false);
        AddSysContactActivity.selectedContacts.remove(member.getRemark());
        this.activity.adapter.notifyDataSetChanged();
        return;
      }
      // The map is keyed by remark, so selecting a member again with the same remark overwrites
      // its entry.
      member.setDeleted(true);
      AddSysContactActivity.selectedContacts.put(member.getRemark(), member);
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
