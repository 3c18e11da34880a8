/*
 * Puts a fetched list of group posts into the feed adapter, or shows the message mapped from the
 * error code. Either way, it then ends the list's refresh indicator.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

class GroupDynamicListCallback
  implements ResultCallback
{

  final GroupDynamicListActivity activity;

  GroupDynamicListCallback(GroupDynamicListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(ApiResult result)
  {
    // Code 0 with null data counts as a failure, so the tip mapped for code 0 is shown.
    if (result.getCode() == 0 && result.getData() != null)
      activity.dynamicAdapter.setItems((List)result.getData());
    else
      activity.showTip(GroupErrorMessages.getErrorMessage(result.getCode()));
    activity.dynamicListView.stopRefresh();
  }
}
