/*
 * Stores a member-list reply on the add-member screen and passes it to the member adapter; a null,
 * failed or data-less reply changes nothing.
 */
package com.rallevel.vxin.companet;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class GroupMemberLoadCallback implements ResultCallback {
    final AddGroupMemberActivity activity;

    GroupMemberLoadCallback(AddGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if(result != null && result.getCode() == 0 && result.getData() != null)
        {
            activity.allMembers = (List) result.getData();

            // The reply data must be an ArrayList, or this cast throws ClassCastException.
            activity.memberAdapter.setContacts((ArrayList) activity.allMembers);
        }
    }
}
