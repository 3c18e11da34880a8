package com.rallevel.vxin.thrid;

import com.rallevel.vxin.utils.DialogUtils;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.List;

class GroupReloadCallback implements ResultCallback {
    GroupReloadCallback(GroupLoadCallback loadCallback) {
        parent = loadCallback;
    }

    @Override
    public void onResult(ApiResult result) {
        DialogUtils.dismissLoadingDialog();
        parent.activity.groupList = (List) result.getData();
        parent.activity.groupAdapter
                .replaceItems(parent.activity.groupList);
    }

    final GroupLoadCallback parent;
}
