/*
 * Rebuilds groupList from all records in AddSysContactActivity.selectedContacts, dropping earlier
 * picks instead of merging. The result is shown on the invite-group checkbox and label.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

// 归属群组选择
class LocationWeiHuGroupSync implements DialogCallback {
    @Override
    public void onResult(int result) {
    }

    final AddLocationWeiHuActivity activity;

    LocationWeiHuGroupSync(AddLocationWeiHuActivity addLocationWeiHuActivity) {
        this.activity = addLocationWeiHuActivity;
    }

    @Override
    public void setListener(DialogCallback callback) {
        // The callback gets 0 first. This class's own onResult is empty.
        callback.onResult(0);
        activity.groupList.clear();
        for (Map.Entry<String, CallRecord> m : AddSysContactActivity.selectedContacts.entrySet()) {
            activity.groupList.add(m.getValue());
        }

        // The label shows the count, e.g. 邀请群组（2） for two groups. With none, the checkbox is
        // cleared and the bare label restored.
        if (activity.groupList.size() != 0) {
            activity.cbAddGroup.setChecked(true);
            activity.addGroupText.setText("邀请群组（" + activity.groupList.size() + "）");
        } else {
            activity.cbAddGroup.setChecked(false);
            activity.addGroupText.setText("邀请群组");
        }
    }
}
