package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

/**
 * Like the plain load callback, but a null or empty list leaves the adapter's current items in
 * place instead of replacing them.
 */
class GroupListNonEmptyCallback
  implements ResultCallback
{
  final GroupListActivity activity;

  GroupListNonEmptyCallback(GroupListActivity paramGroupListActivity)
  {
    this.activity = paramGroupListActivity;
  }

  public void onResult(ApiResult paramApiResult)
  {
    if ((paramApiResult.getCode() == 0) && (paramApiResult.getData() != null))
    {
      List localList = (List)paramApiResult.getData();
      // The null test is already covered by the outer check, so only the size test can fire here.
      if ((localList == null) || (localList.size() == 0))
      {
        this.activity.groupListView.stopRefresh();
        return;
      }
      this.activity.adapter.setItems(localList);
      this.activity.groupListView.stopRefresh();
      return;
    }
    this.activity.showToast(GroupErrorMessages.getErrorMessage(paramApiResult.getCode()));
    this.activity.groupListView.stopRefresh();
  }
}
