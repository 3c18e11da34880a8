/*
 * Key listener for a DynamicReleasePhoto dialog that dismisses it on every key event, whatever the
 * key or action. It returns false, so the event is not consumed and default handling still runs.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener2 implements DialogInterface.OnKeyListener {

    final DynamicReleasePhoto activity;

    DialogKeyListener2(DynamicReleasePhoto activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        dialog.dismiss();
        return false;
    }
}
