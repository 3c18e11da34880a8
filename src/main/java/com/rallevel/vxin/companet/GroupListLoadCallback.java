/*
 * Fills the group list from the first load. When that load yields null or no groups, it shows a
 * loading dialog and asks again for the stored phone's groups; GroupListReloadCallback then fills
 * the adapter and closes the dialog.
 */
package com.rallevel.vxin.companet;

import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;

import java.util.List;

class GroupListLoadCallback implements com.a.a.a.contact.ResultCallback {
    final AddGroupListActivity activity;

    GroupListLoadCallback(AddGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(com.a.a.a.contact.ApiResult result) {
        activity.allGroups = (List<com.zentarel.group.sdk.model.entity.GroupEntry>) result.getData();
        // An empty list is treated the same as null, so the reload runs in both cases.
        if(null == activity.allGroups || activity.allGroups.size() == 0)
        {
            DialogUtils.showLoadingDialog(activity.context, "正在加载数据,请稍等...");
            ContactGroupManager.getInstance().getGroups(activity.context, true, AppConfig.getPhone(activity.context), new GroupListReloadCallback(this));
        }
        else
        {
            activity.groupAdapter.setItems(activity.allGroups);
        }
    }
}
