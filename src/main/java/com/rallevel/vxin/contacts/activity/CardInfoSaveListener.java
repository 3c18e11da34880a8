/*
 * Sets cropPending on the activity and then opens the picture picker. UploadCardPicTask reads that
 * flag to send the chosen file to the avatar upload address rather than the card server.
 */
package com.rallevel.vxin.contacts.activity;

import android.view.View;

class CardInfoSaveListener implements View.OnClickListener {
    final EditMyCardInfoActivity activity;

    CardInfoSaveListener(EditMyCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cropPending = true;
        activity.openPicPicker();
    }
}
