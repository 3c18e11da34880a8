/*
 * Applies recording messages on the handler's thread. Message 10 ends a recording that is still in
 * state 11, and message 11 refreshes the elapsed time and the level icon.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.clock.scf.xin.R;

import java.io.IOException;

class VoiceRecordHandler extends Handler {

	final BaseAddTaskActivity activity;

    VoiceRecordHandler(BaseAddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10:
                // The state check lets only the first of the repeated 10 messages stop the
                // recording; the steps mirror the stop done when the finger is released.
                if (activity.recordState == 11) {
                    activity.recordState = 12;
                    try {
                        activity.messageHelper.release();
                        activity.voiceDuration = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    activity.recordLayout.setVisibility(View.INVISIBLE);
                    BaseAddTaskActivity.notifyRecordFinished(activity);

                }
                break;
            case 11: {
                // recordLength is truncated, so 12.6 shows as "12/60″".
                activity.recordTimeView.setText(((int) activity.recordLength) + "/" + 60
                        + "″");
                // recording is true while the finger is above the cancel threshold, so the cancel
                // icon replaces the level icon.
                if (activity.recording) {
                    activity.recordIcon.setBackgroundResource(R.drawable.voice_cancle);
                } else {
                    // voiceDuration holds the amplitude read by VoiceProgressRunnable; for example
                    // 3000 falls in the 2000 to 8000 band and shows voice_3.
                    if (activity.voiceDuration < 500.0) {
                        activity.recordIcon.setBackgroundResource(R.drawable.voice_1);
                    } else if (activity.voiceDuration >= 500.0 && activity.voiceDuration < 2000.0) {
                        activity.recordIcon.setBackgroundResource(R.drawable.voice_2);
                    } else if (activity.voiceDuration >= 2000.0 && activity.voiceDuration < 8000.0) {
                        activity.recordIcon.setBackgroundResource(R.drawable.voice_3);
                    } else if (activity.voiceDuration >= 8000) {
                        activity.recordIcon.setBackgroundResource(R.drawable.voice_4);
                    }
                }
            }
            break;
        }
    }
}
