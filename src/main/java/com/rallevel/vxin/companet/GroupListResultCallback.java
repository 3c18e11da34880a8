/*
 * Stores a group-list reply on the add-group screen, shows it in the adapter and then closes the
 * loading dialog.
 */
package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.DialogUtils;

import java.util.List;

class GroupListResultCallback implements com.a.a.a.contact.ResultCallback {
    final AddGroupListActivity activity;

    GroupListResultCallback(AddGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(com.a.a.a.contact.ApiResult result) {
        // On a null, failed or data-less reply nothing in the block runs, so the list keeps its
        // old items and the dismiss call is skipped as well.
        if((result != null) && (result.getCode() == 0)
                && (null != result.getData())) {
            activity.allGroups = (List<com.zentarel.group.sdk.model.entity.GroupEntry>) result.getData();
            activity.groupAdapter.setItems(activity.allGroups);
            DialogUtils.dismissLoadingDialog();
        }
    }
}
