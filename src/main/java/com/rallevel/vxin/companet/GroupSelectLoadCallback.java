package com.rallevel.vxin.companet;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * My groups arrived for the group picker: they become its whole list.
 */
class GroupSelectLoadCallback implements ResultCallback {

    final AddGroupForSelectActivity activity;

    GroupSelectLoadCallback(AddGroupForSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.getCode() == 0 && result.getData() != null) {
            activity.allMembers = new ArrayList((List) result.getData());
            activity.groupAdapter.setItems(activity.allMembers);
        } else {
            activity.showError(GroupErrorMessages.getErrorMessage(result.getCode()));
        }
    }
}
