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

  GroupListLoadCallback(GroupListActivity activity)
  {
    this.activity = activity;
  }

  public void onResult(ApiResult result)
  {
    // A zero code with null data is also reported as an error toast.
    if ((result.getCode() != 0) || (result.getData() == null))
    {
      this.activity.showToast(GroupErrorMessages.getErrorMessage(result.getCode()));
      this.activity.groupListView.stopRefresh();
      return;
    }
    this.activity.adapter.setItems((List)result.getData());
    this.activity.groupListView.stopRefresh();
    this.activity.refreshEmptyState();
  }
}
