package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

class GroupDynamicListCallback
  implements ResultCallback
{

  final GroupDynamicListActivity activity;

  GroupDynamicListCallback(GroupDynamicListActivity groupdynamiclistactivity)
  {
    activity = groupdynamiclistactivity;
  }

  @Override
  public void onResult(ApiResult apiresult)
  {
    // A non-zero code or null data shows that code's error tip.
    if (apiresult.getCode() == 0 && apiresult.getData() != null)
      activity.dynamicAdapter.setItems((List)apiresult.getData());
    else
      activity.showTip(GroupErrorMessages.getErrorMessage(apiresult.getCode()));
    // Stops the refresh indicator on both success and failure.
    activity.dynamicListView.stopRefresh();
  }
}
