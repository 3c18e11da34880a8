/*
 * Takes a search reply shaped as a map from integer keys to lists and shows only the list stored
 * under key 5 as the group search results.
 */
package com.rallevel.vxin.companet;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import java.util.List;
import java.util.Map;

class GroupListMapCallback implements ResultCallback {
    final AddGroupListActivity activity;

    GroupListMapCallback(AddGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        // A null result, a non-zero code or null data leaves the current results untouched.
        if(result != null && result.getCode() == 0 && result.getData() != null)
        {
            Map<Integer, List> resultMap = (Map<Integer, List>) result.getData();
            activity.showSearchResults((List<GroupEntry>) resultMap.get(5));
        }
    }
}
