/*
 * Handles the reply to dissolving a group: codes 0 and 3 replace the group list with the returned
 * data, and any other code shows its error message as a toast.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

class GroupExitResultCallback
  implements ResultCallback
{
  final GroupOperationClickListener parent;

  GroupExitResultCallback(GroupOperationClickListener parent)
  {
    this.parent = parent;
  }

  public void onResult(ApiResult result)
  {
    // Both 0 and 3 are handled as success here.
    if ((result.getCode() == 0) || (result.getCode() == 3))
    {
      this.parent.activity.adapter.setItems((List)result.getData());
      return;
    }
    this.parent.activity.showToast(GroupErrorMessages.getErrorMessage(result.getCode()));
  }
}
