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

  GroupMemberLoadCallback(GroupMemberActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Codes 0 and 3 both count as success. The same data fills the adapter and replaces members.
   * stopRefresh runs on both paths.
   */
  public void onResult(ApiResult result)
  {
    if ((result.getCode() == 0) || (result.getCode() == 3))
    {
      this.activity.adapter.setContacts((ArrayList)result.getData());
      this.activity.members.clear();
      this.activity.members.addAll((Collection)result.getData());
    }
    else
    {
      this.activity.showToast(GroupErrorMessages.getErrorMessage(result.getCode()));
    }
    this.activity.listView.stopRefresh();
  }
}
