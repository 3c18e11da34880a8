package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.List;
import java.util.Map;
import android.view.View;

class GroupSearchResultCallback
  implements ResultCallback
{
  final GroupSearchEditorActionListener parent;

  GroupSearchResultCallback(GroupSearchEditorActionListener parent)
  {
    this.parent = parent;
  }

  public void onResult(ApiResult result)
  {
    // Expects the data to be a non-null map, with the member list stored under key 7. The result
    // code is not checked.
    this.parent.activity.results = ((List)((Map)result.getData()).get(7));
    if ((this.parent.activity.results != null) && (this.parent.activity.results.size() > 0))
    {
      this.parent.activity.emptyView.setVisibility(View.GONE);
      this.parent.activity.resultAdapter.addResults(this.parent.activity.results);
      // Expands the first group so results show without a tap.
      this.parent.activity.expandableListView.expandGroup(0);
      return;
    }
    this.parent.activity.emptyView.setVisibility(View.VISIBLE);
  }
}
