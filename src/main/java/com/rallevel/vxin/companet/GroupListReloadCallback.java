/*
 * Handles the second request that GroupListLoadCallback makes when the first load is empty: it
 * closes the loading dialog that caller opened, then stores and shows the returned groups.
 */
package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.DialogUtils;

import java.util.List;

class GroupListReloadCallback implements com.a.a.a.contact.ResultCallback {
    final GroupListLoadCallback parent;

    GroupListReloadCallback(GroupListLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(com.a.a.a.contact.ApiResult result) {
        DialogUtils.dismissLoadingDialog();
        parent.activity.allGroups = (List<com.zentarel.group.sdk.model.entity.GroupEntry>) result.getData();
        parent.activity.groupAdapter.setItems(parent.activity.allGroups);
    }
}
