package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

/**
 * Result of deleteGroup. Codes 0 and 3 with non-null data replace the list. Anything else,
 * including success with null data, shows the error toast.
 */
class GroupJoinResultCallback
  implements ResultCallback
{
  final GroupOperationClickListener parent;

  GroupJoinResultCallback(GroupOperationClickListener paramGroupOperationClickListener)
  {
    this.parent = paramGroupOperationClickListener;
  }

  public void onResult(ApiResult paramApiResult)
  {
    if (((paramApiResult.getCode() == 0) || (paramApiResult.getCode() == 3)) && (paramApiResult.getData() != null))
    {
      this.parent.activity.adapter.setItems((List)paramApiResult.getData());
      return;
    }
    this.parent.activity.showToast(GroupErrorMessages.getErrorMessage(paramApiResult.getCode()));
  }
}
