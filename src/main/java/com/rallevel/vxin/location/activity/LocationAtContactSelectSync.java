/*
 * Merges the groups picked in AddSysContactActivity.selectedContacts into groupList, takes them
 * out of headGroupList, then refreshes the lists. Two records count as the same group only when
 * both remark and location are equal.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

//------同步选中的群组--------
class LocationAtContactSelectSync implements DialogCallback {
    @Override
    public void onResult(int result) {
    }

    final AddLocationatActivity activity;

    LocationAtContactSelectSync(AddLocationatActivity addLocationatActivity) {
        this.activity = addLocationatActivity;
    }

    @Override
    public void setListener(DialogCallback callback) {
        // The callback passed in is told 0 before any list changes. This class's own onResult does
        // nothing.
        callback.onResult(0);

        for (Map.Entry<String, CallRecord> m : AddSysContactActivity.selectedContacts
                .entrySet()) {
            // A picked group is appended with sync state 0 only if no listed group matches it.
            // Matches are left untouched.
            boolean flag = true;

            for (CallRecord c : activity.groupList) {

                if (m.getValue().getRemark().equals(c.getRemark())&&m.getValue().getLocation().equals(c.getLocation())) {

                    flag = false;
                }
            }

            if (flag) {
                m.getValue().setSyncState(0);
                activity.groupList.add(m.getValue());
            }

            // headGroupList holds groups that LocationAtRemoveListener deleted, so picking one
            // again takes it back out. The break stops the loop right after the list changes.
            for (CallRecord c : activity.headGroupList) {
                if (m.getValue().getRemark().equals(c.getRemark())&&m.getValue().getLocation().equals(c.getLocation())) {
                    activity.headGroupList.remove(c);
                    break;
                }
            }
        }

        activity.refreshLists();
    }
}
