/*
 * Works like the other announcement touch listener: each touch hides the keyboard, and returning
 * false leaves the event unconsumed for the touched view.
 */
package com.rallevel.vxin.notice.activity;

import android.view.MotionEvent;
import android.view.View;

class AnnouncementTouchListener2 implements View.OnTouchListener {

    final TaskAnnouncementActivity activity;

    AnnouncementTouchListener2(final TaskAnnouncementActivity activityImp) {
        activity = activityImp;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }
}
