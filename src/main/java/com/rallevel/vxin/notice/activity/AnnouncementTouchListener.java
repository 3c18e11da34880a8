/*
 * Touch listener that hides the announcement screen's keyboard on each touch and returns false, so
 * the touched view still handles the event itself.
 */
package com.rallevel.vxin.notice.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触屏点击时收起键盘.
 */
class AnnouncementTouchListener implements View.OnTouchListener {

    final TaskAnnouncementActivity activity;

    AnnouncementTouchListener(final TaskAnnouncementActivity activityImp) {
        activity = activityImp;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }
}
