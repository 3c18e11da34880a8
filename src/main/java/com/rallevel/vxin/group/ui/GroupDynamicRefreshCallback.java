/*
 * Replaces the feed items from a refresh response or shows the error tip. It then stops the
 * refresh indicator and tells the activity that loading has finished.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

class GroupDynamicRefreshCallback
  implements ResultCallback
{

  final GroupDynamicListActivity activity;

  GroupDynamicRefreshCallback(GroupDynamicListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(ApiResult result)
  {
    if (result.getCode() == 0 && result.getData() != null)
      activity.dynamicAdapter.setItems((List)result.getData());
    else
      activity.showTip(GroupErrorMessages.getErrorMessage(result.getCode()));
    activity.dynamicListView.stopRefresh();
    // Called after stopRefresh on both branches, so the activity is notified even when the request
    // failed.
    activity.onLoadFinished();
  }
}
