package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key closes the dialog. Returning false leaves the event unconsumed, so default key
 * handling still runs.
 */
class VideoKeyListener implements DialogInterface.OnKeyListener {

    final DynamicReleaseVideo videoActivity;

    VideoKeyListener(DynamicReleaseVideo activity) {
        super();
        videoActivity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
        return false;
    }
}
