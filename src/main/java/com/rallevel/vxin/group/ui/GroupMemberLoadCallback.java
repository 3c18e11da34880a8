package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.ArrayList;
import java.util.Collection;

class GroupMemberLoadCallback
  implements ResultCallback
{
  final GroupMemberActivity activity;

  GroupMemberLoadCallback(GroupMemberActivity paramGroupMemberActivity)
  {
    this.activity = paramGroupMemberActivity;
  }

  /**
   * Codes 0 and 3 both count as success. The same data fills the adapter and replaces members.
   * stopRefresh runs on both paths.
   */
  public void onResult(ApiResult paramApiResult)
  {
    if ((paramApiResult.getCode() == 0) || (paramApiResult.getCode() == 3))
    {
      this.activity.adapter.setContacts((ArrayList)paramApiResult.getData());
      this.activity.members.clear();
      this.activity.members.addAll((Collection)paramApiResult.getData());
    }
    else
    {
      this.activity.showToast(GroupErrorMessages.getErrorMessage(paramApiResult.getCode()));
    }
    this.activity.listView.stopRefresh();
  }
}
