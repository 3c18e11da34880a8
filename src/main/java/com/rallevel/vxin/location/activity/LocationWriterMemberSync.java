package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

//成员选择确认按钮

class LocationWriterMemberSync implements DialogCallback {
    @Override
    public void onResult(int result) {
    }

    final AddLocationWriterActivityNew activity;

    LocationWriterMemberSync(AddLocationWriterActivityNew addLocationWriterActivityNew) {
        this.activity = addLocationWriterActivityNew;
    }

    @Override
    public void setListener(DialogCallback callback) {
        callback.onResult(0);
        // The list is cleared first, so it holds exactly the current entries of
        // AddSysContactActivity.selectedContacts and no earlier picks.
        activity.invitedMembers.clear();
        for (Map.Entry<String, CallRecord> m : AddSysContactActivity.selectedContacts.entrySet()) {
            activity.invitedMembers.add(m.getValue());
        }

        // With two selected, the label reads 邀请成员（2）. With none, the box is unchecked and the
        // count is dropped.
        if (activity.invitedMembers.size() != 0) {

            activity.memberCheckBox.setChecked(true);
            activity.memberText.setText("邀请成员（" + activity.invitedMembers.size() + "）");
        } else {
            activity.memberCheckBox.setChecked(false);
            activity.memberText.setText("邀请成员");
        }
    }
}
