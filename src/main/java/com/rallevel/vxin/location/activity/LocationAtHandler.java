package com.rallevel.vxin.location.activity;

import android.os.Handler;
import android.os.Message;

class LocationAtHandler extends Handler {
    final AddLocationatActivity activity;

    LocationAtHandler(AddLocationatActivity addLocationatActivity) {
        this.activity = addLocationatActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what 0 is a tap on the list's @同事 row, 1 on its @群组 row. Any other code is ignored.
        switch (msg.what) {
            case 0:
                activity.pickFriends();
                break;
            case 1:
                activity.pickGroups();
                break;
        }
    }
}
