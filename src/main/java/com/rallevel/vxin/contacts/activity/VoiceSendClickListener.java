/*
 * Send button handler. With a recorded clip, meaning hasRecorded is set and voicePath is not
 * empty, it uploads voicePath. Otherwise it finishes the screen through finishWithResult without
 * uploading.
 */
package com.rallevel.vxin.contacts.activity;

import android.text.TextUtils;
import android.view.View;

class VoiceSendClickListener implements View.OnClickListener {

    final CardVoiceActivity activity;

    VoiceSendClickListener(CardVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.voicePath) && activity.hasRecorded) {
            activity.uploadVoice(activity.voicePath);
        } else {
            activity.finishWithResult();
        }
    }
}
