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

  GroupListRefreshCallback(GroupListActivity paramGroupListActivity)
  {
    this.activity = paramGroupListActivity;
  }

  public void onResult(ApiResult paramApiResult)
  {
    if ((paramApiResult.getCode() != 0) || (paramApiResult.getData() == null))
    {
      this.activity.showToast(GroupErrorMessages.getErrorMessage(paramApiResult.getCode()));
      this.activity.groupListView.stopRefresh();
      // refreshEmptyState runs after stopRefresh on both paths.
      this.activity.refreshEmptyState();
      return;
    }
    this.activity.adapter.setItems((List)paramApiResult.getData());
    this.activity.groupListView.stopRefresh();
    this.activity.refreshEmptyState();
  }
}
