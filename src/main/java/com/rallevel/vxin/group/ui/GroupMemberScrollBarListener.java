/*
 * Jumps the member list to the first row for the letter chosen on the side scroll bar.
 */
package com.rallevel.vxin.group.ui;

import com.rallevel.vxin.utils.commview.ScrollBar;

class GroupMemberScrollBarListener
  implements ScrollBar.ScrollListener
{
  final GroupMemberActivity activity;

  GroupMemberScrollBarListener(GroupMemberActivity activity)
  {
    this.activity = activity;
  }

  public void onLetterChanged(String letter)
  {
    int position = this.activity.adapter.getLetterPosition(letter);
    // A negative position or an empty adapter leaves the list where it is.
    if ((position >= 0) && (this.activity.adapter.getCount() > 0))
      this.activity.listView.setSelection(position);
  }
}
