package com.rallevel.vxin.contacts.activity;

import android.view.View;

class CardMainClickListener implements View.OnClickListener {

    final CardMainActivity activity;

    CardMainClickListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Company cards pass phone with the name, and other cards pass contactPhone.
        activity.onSyncDone(activity.name, activity.isCompany ? activity.phone : activity.contactPhone);
    }
}
