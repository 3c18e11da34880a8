/*
 * Receives the server's contact list. Only a result with code 0 and non-null data starts
 * DuduFriendLoadTask, which matches the list against the phone's contacts. Any other result is
 * ignored.
 */
package com.rallevel.vxin.contacts.activity;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

class DuduFriendCallback implements ResultCallback
{
  final DuduFriendActivity activity;

  DuduFriendCallback(DuduFriendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(ApiResult result)
  {
    if ((result.getCode() == 0) && (result.getData() != null))
    {
      // Uses the activity as the task context and shows a dialog.
      DuduFriendLoadTask loadTask = new DuduFriendLoadTask(this, this.activity, result);
      loadTask.setShowDialog(true);
      loadTask.execute();
    }
  }
}
