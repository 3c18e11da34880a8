/*
 * Handles the reply to deleting a group. The list is replaced only when the code is 0 or 3 and
 * data is present; otherwise the code's error message is shown.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

class GroupJoinResultCallback
  implements ResultCallback
{
  final GroupOperationClickListener parent;

  GroupJoinResultCallback(GroupOperationClickListener parent)
  {
    this.parent = parent;
  }

  public void onResult(ApiResult result)
  {
    // A success code with null data falls through to the error toast.
    if (((result.getCode() == 0) || (result.getCode() == 3)) && (result.getData() != null))
    {
      this.parent.activity.adapter.setItems((List)result.getData());
      return;
    }
    this.parent.activity.showToast(GroupErrorMessages.getErrorMessage(result.getCode()));
  }
}
