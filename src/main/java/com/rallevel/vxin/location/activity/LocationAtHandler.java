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
        // what 0 means data has loaded and 1 asks for a refresh. Any other code is ignored.
        switch (msg.what) {
            case 0:
                activity.refreshLists();
                break;
            case 1:
                activity.refreshLists();
                break;
        }
    }
}
