package com.rallevel.vxin.thrid;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.List;

class GroupLoadCallback implements ResultCallback {
    GroupLoadCallback(SelectGroupActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public void onResult(ApiResult result) {
        activity.groupList = (List) result.getData();
        if (activity.groupList == null || activity.groupList.size() == 0) {
            DialogUtils.showLoadingDialog(activity.context, "正在加载数据，请稍等...");
            ContactGroupManager.getInstance().getGroups(activity.context, true,
                    AppConfig.getPhone(activity.context),
                    new GroupReloadCallback(this));
        } else {

            activity.groupAdapter.replaceItems(activity.groupList);

        }
    }


    final SelectGroupActivity activity;
}
