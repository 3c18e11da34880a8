/*
 * Second stage of SearchResultCallback: it receives local group members, hands a non-empty list to
 * the activity as type 7, then refreshes the views.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class GroupSearchCallback implements ResultCallback
{
    final SearchResultCallback parent;

    GroupSearchCallback(SearchResultCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onResult(ApiResult result)
    {
        // Null data skips the refresh as well, so the views keep their earlier state.
        if (result.getData() != null)
        {
            List groupMembers = (List) result.getData();
            if (groupMembers != null && groupMembers.size() > 0)
                parent.activity.searchByType(7, new ArrayList(groupMembers));
            parent.activity.refreshViews();
        }
    }
}
