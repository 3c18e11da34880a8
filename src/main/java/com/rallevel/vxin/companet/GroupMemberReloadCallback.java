/*
 * Handles member data the same way as the first load: a reply with code 0 and non-null data
 * replaces allMembers and refreshes the adapter, and any other reply is ignored.
 */
package com.rallevel.vxin.companet;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class GroupMemberReloadCallback implements ResultCallback {
    final AddGroupMemberActivity activity;

    GroupMemberReloadCallback(AddGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if(result != null && result.getCode() == 0 && result.getData() != null)
        {
            activity.allMembers = (List) result.getData();
            // The cast needs the reply data to be an ArrayList.
            activity.memberAdapter.setContacts((ArrayList) activity.allMembers);
        }
    }
}
