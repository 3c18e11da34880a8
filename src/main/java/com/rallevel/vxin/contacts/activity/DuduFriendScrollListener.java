/*
 * Moves the contact list to the first entry of the letter picked on the scroll bar.
 */
package com.rallevel.vxin.contacts.activity;

import com.rallevel.vxin.utils.commview.ScrollBar.ScrollListener;

class DuduFriendScrollListener
  implements ScrollListener
{
  final DuduFriendActivity activity;

  DuduFriendScrollListener(DuduFriendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onLetterSelected(String letter)
  {
    int i = activity.contactAdapter.getLetterPosition(letter);
    // A negative position means the letter has no entries, so the list does not move. Otherwise 2
    // is added to the adapter position before selecting.
    if (i >= 0)
    {
      int j = activity.contactAdapter.getCount();
      if (j > 0)
        activity.contactList.setSelection(i + 2);
    }
  }
}
