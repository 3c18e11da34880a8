/*
 * Closes the card activity when its view is clicked, by calling finish on it.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;

class CardMainFinishListener implements View.OnClickListener {
    final CardMainActivity activity;

    CardMainFinishListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
