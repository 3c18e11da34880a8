/*
 * Handles taps on the member grid of the group-creation screen. A tap on the last cell opens
 * member selection; a tap on any other cell removes that member, unless it is the user's own
 * phone, and refreshes the grid and title count.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;

class AddGroupItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AddGroupActivity activity;

  AddGroupItemClickListener(AddGroupActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The adapter's last cell is the add entry, not a member, so it must be checked before members
    // is indexed by position.
    if (position == this.activity.memberAdapter.getCount() - 1)
    {
      this.activity.selectMembers();
      return;
    }
    // A member whose remark equals the user's own phone cannot be removed, so such taps do
    // nothing.
    if (!((CallRecord)this.activity.members.get(position)).getRemark().equals(AppConfig.getPhone(this.activity.context)))
    {
      this.activity.members.remove(position);
      this.activity.memberAdapter.updateItems(this.activity.members, true);
      // The title shows the new member count; for example, removing one of five members gives a
      // count of 4.
      this.activity.setTitle(StringUtils2.formatTitle(this.activity.context, String.valueOf(this.activity.members.size()), "创建群组  " + this.activity.members.size(), R.color.group_count, R.color.white));
    }
  }
}
