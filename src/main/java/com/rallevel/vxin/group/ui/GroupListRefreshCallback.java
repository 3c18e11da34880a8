package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

/**
 * Same as the load callback, but refreshEmptyState is also called on the error path.
 */
class GroupListRefreshCallback
  implements ResultCallback
{
  final GroupListActivity activity;

  GroupListRefreshCallback(GroupListActivity activity)
  {
    this.activity = activity;
  }

  public void onResult(ApiResult result)
  {
    if ((result.getCode() != 0) || (result.getData() == null))
    {
      this.activity.showToast(GroupErrorMessages.getErrorMessage(result.getCode()));
      this.activity.groupListView.stopRefresh();
      // refreshEmptyState runs after stopRefresh on both paths.
      this.activity.refreshEmptyState();
      return;
    }
    this.activity.adapter.setItems((List)result.getData());
    this.activity.groupListView.stopRefresh();
    this.activity.refreshEmptyState();
  }
}
