/*
 * Handles a feed response like the plain list callback, except that a successful but empty list
 * keeps the items already shown.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.List;

class GroupDynamicNonEmptyCallback
  implements ResultCallback
{

  final GroupDynamicListActivity activity;

  GroupDynamicNonEmptyCallback(GroupDynamicListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(ApiResult result)
  {
    if (result.getCode() == 0 && result.getData() != null)
    {
      List posts = (List)result.getData();
      // An empty list leaves the adapter unchanged. posts cannot be null here because getData was
      // already checked.
      if (posts != null && posts.size() != 0)
        activity.dynamicAdapter.setItems(posts);
    } else
    {
      activity.showTip(GroupErrorMessages.getErrorMessage(result.getCode()));
    }
    // This runs on every path so the refresh indicator always stops.
    activity.dynamicListView.stopRefresh();
  }
}
