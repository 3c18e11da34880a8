package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

/**
 * Like GroupDynamicListCallback, but it also calls onLoadFinished after stopping the refresh.
 */
class GroupDynamicRefreshCallback
  implements ResultCallback
{

  final GroupDynamicListActivity activity;

  GroupDynamicRefreshCallback(GroupDynamicListActivity groupdynamiclistactivity)
  {
    activity = groupdynamiclistactivity;
  }

  @Override
  public void onResult(ApiResult apiresult)
  {
    if (apiresult.getCode() == 0 && apiresult.getData() != null)
      activity.dynamicAdapter.setItems((List)apiresult.getData());
    else
      activity.showTip(GroupErrorMessages.getErrorMessage(apiresult.getCode()));
    // Both calls run on success and failure alike.
    activity.dynamicListView.stopRefresh();
    activity.onLoadFinished();
  }
}
