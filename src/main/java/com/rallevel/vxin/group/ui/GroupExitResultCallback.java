package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

/**
 * Result of dissolveGroup. Codes 0 and 3 both count as success, and the returned data replaces the
 * list. Any other code shows a toast.
 */
class GroupExitResultCallback
  implements ResultCallback
{
  final GroupOperationClickListener parent;

  GroupExitResultCallback(GroupOperationClickListener paramGroupOperationClickListener)
  {
    this.parent = paramGroupOperationClickListener;
  }

  public void onResult(ApiResult paramApiResult)
  {
    if ((paramApiResult.getCode() == 0) || (paramApiResult.getCode() == 3))
    {
      this.parent.activity.adapter.setItems((List)paramApiResult.getData());
      return;
    }
    this.parent.activity.showToast(GroupErrorMessages.getErrorMessage(paramApiResult.getCode()));
  }
}
