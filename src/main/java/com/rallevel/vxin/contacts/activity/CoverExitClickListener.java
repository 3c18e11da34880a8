/*
 * Click handler that sends a tap to the cover screen's onBackPressed, so it acts like the back
 * key.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;

class CoverExitClickListener implements View.OnClickListener {

    final CoverActivity activity;

    CoverExitClickListener(CoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
