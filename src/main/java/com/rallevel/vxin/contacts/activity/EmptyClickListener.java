/*
 * A click listener whose onClick does nothing; it keeps a reference to the activity but never
 * reads it.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final CardMainActivity activity;

    EmptyClickListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
