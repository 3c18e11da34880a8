package com.rallevel.vxin.contacts.activity;

import android.view.View;

class CoverReturnClickListener implements View.OnClickListener {

    final CoverActivity activity;

    CoverReturnClickListener(CoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Behaves like the system back key, so CoverActivity's back handling applies here too.
        activity.onBackPressed();
    }
}
