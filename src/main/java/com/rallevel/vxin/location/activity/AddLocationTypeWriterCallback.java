package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;
import com.a.a.a.contact.CallRecord;

import java.util.Map;

// 节点成员选择
class AddLocationTypeWriterCallback implements DialogCallback {
    @Override
    public void onResult(int result) {
    }

    final AddLocationTypeWriterActivityNew activity;

    AddLocationTypeWriterCallback(AddLocationTypeWriterActivityNew host) {
        this.activity = host;
    }

    @Override
    public void setListener(DialogCallback callback) {
        callback.onResult(0);
        // The list is cleared first, so it holds exactly the current entries of
        // AddSysContactActivity.selectedContacts and no earlier picks.
        activity.friendList.clear();
        for (Map.Entry<String, CallRecord> m : AddSysContactActivity.selectedContacts
                .entrySet()) {
            activity.friendList.add(m.getValue());
        }

        // With two selected, the label reads 邀请成员（2）. With none, the box is unchecked and the
        // count is dropped.
        if (activity.friendList.size() != 0) {

            activity.cbSomeColleague.setChecked(true);
            activity.someColleagueText.setText("邀请成员（"
                    + activity.friendList.size() + "）");
        } else {
            activity.cbSomeColleague.setChecked(false);
            activity.someColleagueText.setText("邀请成员");
        }
    }
}
