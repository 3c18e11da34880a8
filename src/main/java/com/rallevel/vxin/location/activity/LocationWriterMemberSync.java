/*
 * Replaces friendList with all records in AddSysContactActivity.selectedContacts, discarding
 * earlier picks, and shows the count on someColleagueCheckBox and its label.
 */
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
        // The callback is told 0 before friendList is cleared.
        callback.onResult(0);
        activity.friendList.clear();
        for (Map.Entry<String, CallRecord> m : AddSysContactActivity.selectedContacts.entrySet()) {
            activity.friendList.add(m.getValue());
        }

        // Two picked members tick the box and read 邀请成员（2）. An empty pick unticks it and restores
        // the plain label.
        if (activity.friendList.size() != 0) {

            activity.someColleagueCheckBox.setChecked(true);
            activity.someColleagueText.setText("邀请成员（" + activity.friendList.size() + "）");
        } else {
            activity.someColleagueCheckBox.setChecked(false);
            activity.someColleagueText.setText("邀请成员");
        }
    }
}
