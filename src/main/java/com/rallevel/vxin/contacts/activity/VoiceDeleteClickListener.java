/*
 * Deletes the activity's voice record on click: the server copy through DeleteMediaTask2 when
 * messageMid is set, and the local file when voicePath is set.
 */
package com.rallevel.vxin.contacts.activity;

import android.text.TextUtils;
import android.view.View;

import java.io.File;

class VoiceDeleteClickListener implements View.OnClickListener {

    final CardVoiceActivity activity;

    VoiceDeleteClickListener(CardVoiceActivity activity) {
        this.activity = activity;
    }

    private void deleteServerRecord(String url) {
        new DeleteMediaTask2(this, this.activity, url).execute();
    }

    private void deleteLocalRecord() {
        // The delete result is ignored, so the fields are cleared even if the file stays.
        new File(this.activity.voicePath).delete();
        this.activity.isHaveVoiceRecord = false;
        this.activity.voicePath = "";
        this.activity.messageTime = 0;
        this.activity.refreshRecordState();
    }

    @Override
    public void onClick(View v) {
        // Both checks run, so a record with a server id and a local file is removed in both
        // places; the server reply clears the fields again later.
        if (!TextUtils.isEmpty(this.activity.messageMid)) {
            deleteServerRecord(this.activity.messageMid);
        }
        if (!TextUtils.isEmpty(this.activity.voicePath)) {
            deleteLocalRecord();
        }
    }
}
