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
        callback.onResult(0);
        // The list is cleared first, so it holds exactly the current entries of
        // AddSysContactActivity.selectedContacts.
        activity.invitedGroups.clear();
        for (Map.Entry<String, CallRecord> m : AddSysContactActivity.selectedContacts.entrySet()) {
            activity.invitedGroups.add(m.getValue());
        }

        // With three selected, the label reads 邀请群组（3）. With none, the box is unchecked and the
        // count is dropped.
        if (activity.invitedGroups.size() != 0) {
            activity.groupCheckBox.setChecked(true);
            activity.groupText.setText("邀请群组（" + activity.invitedGroups.size() + "）");
        } else {
            activity.groupCheckBox.setChecked(false);
            activity.groupText.setText("邀请群组");
        }
    }
}
