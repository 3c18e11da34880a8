package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

class GroupDynamicNonEmptyCallback
  implements ResultCallback
{

  final GroupDynamicListActivity activity;

  GroupDynamicNonEmptyCallback(GroupDynamicListActivity groupdynamiclistactivity)
  {
    activity = groupdynamiclistactivity;
  }

  @Override
  public void onResult(ApiResult apiresult)
  {
    if (apiresult.getCode() == 0 && apiresult.getData() != null)
    {
      List list = (List)apiresult.getData();
      // An empty list is skipped, so addData never gets nothing; that case shows no tip either.
      if (list != null && list.size() != 0)
        activity.dynamicAdapter.setItems(list);
    } else
    {
      activity.showTip(GroupErrorMessages.getErrorMessage(apiresult.getCode()));
    }
    // The refresh indicator stops on every path.
    activity.dynamicListView.stopRefresh();
  }
}
