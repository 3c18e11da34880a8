/*
 * Shows a search reply: it replaces the activity's results with the returned list and either
 * expands the first result group or shows the empty view.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.List;
import android.view.View;

class GroupSearchListCallback
  implements ResultCallback
{
  final GroupListSerachActivity activity;

  GroupSearchListCallback(GroupListSerachActivity activity)
  {
    this.activity = activity;
  }

  public void onResult(ApiResult result)
  {
    // The result code is not checked; the data is cast straight to a list.
    this.activity.results = ((List)result.getData());
    if ((this.activity.results != null) && (this.activity.results.size() > 0))
    {
      this.activity.emptyView.setVisibility(View.GONE);
      this.activity.resultAdapter.addResults(this.activity.results);
      // Group 0 is expanded so results show without an extra tap.
      this.activity.expandableListView.expandGroup(0);
      return;
    }
    this.activity.emptyView.setVisibility(View.VISIBLE);
  }
}
