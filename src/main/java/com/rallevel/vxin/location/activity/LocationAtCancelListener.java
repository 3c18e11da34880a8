/*
 * Dialog button listener whose click does nothing, so choosing it leaves all of the activity's
 * lists as they were.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class LocationAtCancelListener implements DialogInterface.OnClickListener {
    final AddLocationatActivity activity;

    LocationAtCancelListener(AddLocationatActivity addLocationatActivity) {
        this.activity = addLocationatActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
