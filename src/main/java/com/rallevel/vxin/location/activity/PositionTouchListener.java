/*
 * Calls activity.onInputFocused on each touch and returns false, so the touch is not consumed and
 * the view still handles it normally.
 */
package com.rallevel.vxin.location.activity;

import android.view.MotionEvent;
import android.view.View;

class PositionTouchListener implements View.OnTouchListener {
    final AddPositionActivity activity;

    PositionTouchListener(AddPositionActivity addPositionActivity) {
        this.activity = addPositionActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.onInputFocused();

        return false;
    }
}
