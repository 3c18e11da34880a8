/*
 * Calls activity.onInputFocused on every focus change, both when the view gains focus and when it
 * loses it, because hasFocus is ignored.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

class PositionFocusListener implements View.OnFocusChangeListener {
    final AddPositionActivity activity;

    PositionFocusListener(AddPositionActivity addPositionActivity) {
        this.activity = addPositionActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.onInputFocused();
    }
}
