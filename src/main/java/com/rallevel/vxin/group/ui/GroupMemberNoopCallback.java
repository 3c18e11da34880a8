/*
 * Result callback whose handler ignores the result it receives.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

class GroupMemberNoopCallback
  implements ResultCallback
{
  final GroupMemberActivity activity;

  GroupMemberNoopCallback(GroupMemberActivity activity)
  {
    this.activity = activity;
  }

  public void onResult(ApiResult result)
  {
  }
}
