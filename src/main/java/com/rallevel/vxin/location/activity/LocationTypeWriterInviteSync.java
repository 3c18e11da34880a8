/*
 * Replaces groupList with every record in AddSysContactActivity.selectedContacts, in the map's
 * iteration order. The count is then shown on the invite-group checkbox and label.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

//邀请群组确认按钮
class LocationTypeWriterInviteSync implements DialogCallback {
    @Override
    public void onResult(int result) {
    }

    final AddLocationTypeWriterActivityNew activity;

    LocationTypeWriterInviteSync(AddLocationTypeWriterActivityNew addLocationTypeWriterActivityNew) {
        this.activity = addLocationTypeWriterActivityNew;
    }

    @Override
    public void setListener(DialogCallback callback) {
        // The passed callback hears 0 before the list is rebuilt.
        callback.onResult(0);
        activity.groupList.clear();
        for (Map.Entry<String, CallRecord> m : AddSysContactActivity.selectedContacts.entrySet()) {
            activity.groupList.add(m.getValue());
        }

        // With 3 picked, the checkbox is ticked and the label reads 邀请群组（3）. An empty pick unticks
        // the box and drops the count.
        if (activity.groupList.size() != 0) {
            activity.cbAddGroup.setChecked(true);
            activity.addGroupText.setText("邀请群组（" + activity.groupList.size() + "）");
        } else {
            activity.cbAddGroup.setChecked(false);
            activity.addGroupText.setText("邀请群组");
        }
    }
}
