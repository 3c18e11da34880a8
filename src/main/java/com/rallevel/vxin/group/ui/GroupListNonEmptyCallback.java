/*
 * Handles a group-list load reply. Only a non-empty list replaces the adapter's items, and the
 * refresh indicator is stopped on every path.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

class GroupListNonEmptyCallback
  implements ResultCallback
{
  final GroupListActivity activity;

  GroupListNonEmptyCallback(GroupListActivity activity)
  {
    this.activity = activity;
  }

  public void onResult(ApiResult result)
  {
    if ((result.getCode() == 0) && (result.getData() != null))
    {
      List groups = (List)result.getData();
      // An empty list leaves the old items in place instead of clearing them.
      if ((groups == null) || (groups.size() == 0))
      {
        this.activity.groupListView.stopRefresh();
        return;
      }
      this.activity.adapter.setItems(groups);
      this.activity.groupListView.stopRefresh();
      return;
    }
    this.activity.showToast(GroupErrorMessages.getErrorMessage(result.getCode()));
    this.activity.groupListView.stopRefresh();
  }
}
