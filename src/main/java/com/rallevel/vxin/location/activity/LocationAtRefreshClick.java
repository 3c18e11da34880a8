package com.rallevel.vxin.location.activity;

import android.view.View;

class LocationAtRefreshClick implements View.OnClickListener {
    final AddLocationatActivity activity;

    LocationAtRefreshClick(AddLocationatActivity addLocationatActivity) {
        this.activity = addLocationatActivity;
    }

    @Override
    public void onClick(View arg0) {
        // Tapping this view refreshes the same way handler message 1 does.
        activity.refreshLists();
    }
}
