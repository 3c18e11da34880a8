/*
 * Cancel handler for the member confirm dialog: it dismisses the dialog and clears the activity's
 * reference to it.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class GroupMemberDialogCancelListener
  implements CancelClickListener
{
  final GroupMemberActivity activity;

  GroupMemberDialogCancelListener(GroupMemberActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.dialog.dismiss();
    this.activity.dialog = null;
  }
}
