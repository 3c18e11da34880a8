package com.rallevel.vxin.contacts.activity;

import android.view.View;

/**
 * The card's right button: opens the SMS chat with the card's number.
 */
class RightClickListener implements View.OnClickListener {

    final CardMainActivity activity;

    RightClickListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openSmsChat();
    }
}
