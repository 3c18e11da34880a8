package com.rallevel.vxin.location.activity;

import android.view.View;

class LocationAtRefreshClick implements View.OnClickListener {
    final AddLocationatActivity activity;

    LocationAtRefreshClick(AddLocationatActivity addLocationatActivity) {
        this.activity = addLocationatActivity;
    }

    @Override
    public void onClick(View arg0) {
        // The footer's @群组, shown while colleagues but no groups are picked: as handler message 1.
        activity.pickGroups();
    }
}
