/*
 * Forwards a click to the card activity's openSmsChat and keeps no state besides that activity.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;

class CardMainEditListener implements View.OnClickListener {
    final CardMainActivity activity;

    CardMainEditListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openSmsChat();
    }
}
