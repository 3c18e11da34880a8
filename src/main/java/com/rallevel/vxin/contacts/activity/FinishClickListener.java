/*
 * Closes the CardVoiceActivity it holds when its view is clicked, by calling finish on that
 * activity.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final CardVoiceActivity activity;

    FinishClickListener(CardVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
