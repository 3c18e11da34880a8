/*
 * Shows or hides the activity's setLayout on each click.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;

class ToggleVisibilityClickListener implements View.OnClickListener {

    final CardMainActivity activity;

    ToggleVisibilityClickListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // isShown is also false when an ancestor is hidden, so such a click sets the layout
        // VISIBLE even if it already was.
        if (this.activity.setLayout.isShown()) {
            this.activity.setLayout.setVisibility(View.GONE);
        } else {
            this.activity.setLayout.setVisibility(View.VISIBLE);
        }
    }
}
