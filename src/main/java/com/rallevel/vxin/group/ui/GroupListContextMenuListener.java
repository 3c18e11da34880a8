/*
 * Context-menu listener for the group list whose callback leaves the given menu untouched.
 */
package com.rallevel.vxin.group.ui;

import android.view.ContextMenu;
import android.view.View;

class GroupListContextMenuListener
  implements View.OnCreateContextMenuListener
{
  final GroupListActivity activity;

  GroupListContextMenuListener(GroupListActivity activity)
  {
    this.activity = activity;
  }

  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
  }
}
