package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

/**
 * Fills the group list from a load result. The pull-to-refresh indicator is stopped on both the
 * error path and the success path; a list filled this way hides the no-groups hint.
 */
class GroupListLoadCallback
  implements ResultCallback
{
  final GroupListActivity activity;

  GroupListLoadCallback(GroupListActivity paramGroupListActivity)
  {
    this.activity = paramGroupListActivity;
  }

  public void onResult(ApiResult paramApiResult)
  {
    // A zero code with null data is also reported as an error toast.
    if ((paramApiResult.getCode() != 0) || (paramApiResult.getData() == null))
    {
      this.activity.showToast(GroupErrorMessages.getErrorMessage(paramApiResult.getCode()));
      this.activity.groupListView.stopRefresh();
      return;
    }
    this.activity.adapter.setItems((List)paramApiResult.getData());
    this.activity.groupListView.stopRefresh();
    this.activity.refreshEmptyState();
  }
}
