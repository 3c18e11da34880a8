/*
 * Adds the colleagues picked in AddSysContactActivity.selectedContacts to friendList, takes them
 * out of groupMembers, then refreshes the lists.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

//------点击邀请成员--------
class LocationAtContactSync implements DialogCallback {
    @Override
    public void onResult(int result) {
    }

    final AddLocationatActivity activity;

    LocationAtContactSync(AddLocationatActivity addLocationatActivity) {
        this.activity = addLocationatActivity;
    }

    @Override
    public void setListener(DialogCallback callback) {
        callback.onResult(0);
        for (Map.Entry<String, CallRecord> m : AddSysContactActivity.selectedContacts
                .entrySet()) {
            // Duplicates are found with contains, so CallRecord equality decides here, unlike the
            // remark-and-location match used for groupMembers below. New entries get sync state 0.
            if (!activity.friendList.contains(m.getValue())) {
                m.getValue().setSyncState(0);
                activity.friendList.add(m.getValue());
            }

            // groupMembers holds colleagues that LocationAtRemoveListener removed, so picking one
            // again takes it back out. Only the first match is removed.
            for (CallRecord c : activity.groupMembers) {
                if (m.getValue().getRemark().equals(c.getRemark()) && m.getValue().getLocation().equals(c.getLocation())) {
                    activity.groupMembers.remove(c);
                    break;
                }
            }
        }
        activity.refreshLists();
    }
}
