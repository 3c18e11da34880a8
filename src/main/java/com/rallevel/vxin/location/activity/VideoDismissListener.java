package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

/**
 * Dismiss listener that calls dismiss() on the dialog it is notified about.
 */
class VideoDismissListener implements DialogInterface.OnDismissListener {

    final DynamicReleaseVideo videoActivity;

    VideoDismissListener(DynamicReleaseVideo dynamicreleasevideo) {
        super();
        videoActivity = dynamicreleasevideo;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
