/*
 * Applies recorder and upload events to CardVoiceActivity on the handler's thread, chosen by the
 * message's what code. Code 11 refreshes the elapsed-time label and record icon, and 10 ends a
 * running recording. Codes 3 and 4 show upload toasts, and any other code is ignored.
 */
package com.rallevel.vxin.contacts.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.clock.scf.xin.R;

import java.io.IOException;

class VoiceMessageHandler extends Handler {

    final CardVoiceActivity activity;

    VoiceMessageHandler(CardVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 11:
                // The label shows whole seconds against a fixed 60; for example 12.7 seconds shows
                // "12/60″".
                this.activity.recordTimeView.setText(((int) this.activity.recordedSeconds) + "/"
                        + 60 + "″");
                if (this.activity.isPlaying) {
                    this.activity.recordIcon.setBackgroundResource(R.drawable.voice_cancle);
                } else {
                    // While not playing, the icon steps by duration: below 500 voice_1, 500 to
                    // under 2000 voice_2, 2000 to under 8000 voice_3, 8000 and up voice_4; for
                    // example 3000 picks voice_3.
                    if (this.activity.duration < 500) {
                        this.activity.recordIcon.setBackgroundResource(R.drawable.voice_1);
                    } else if (this.activity.duration >= 500 && this.activity.duration < 2000) {
                        this.activity.recordIcon.setBackgroundResource(R.drawable.voice_2);
                    } else if (this.activity.duration >= 2000 && this.activity.duration < 8000) {
                        this.activity.recordIcon.setBackgroundResource(R.drawable.voice_3);
                    } else if (this.activity.duration >= 8000) {
                        this.activity.recordIcon.setBackgroundResource(R.drawable.voice_4);
                    }
                }
                break;
            case 10:
                // Only state 11 is handled, and it moves to 12 first, so a repeated 10 message
                // finishes the recording just once.
                if (this.activity.state == 11) {
                    this.activity.state = 12;
                    try {
                        // If stop throws IOException, duration is not reset, but the layout is
                        // still hidden and onRecordFinished still runs.
                        this.activity.player.stop();
                        this.activity.duration = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.activity.recordWinLayout.setVisibility(View.INVISIBLE);
                    this.activity.onRecordFinished();
                }
                break;
            case 3:
                com.rallevel.vxin.utils.ToastUtils.show(this.activity.getBaseContext(), "上传成功...");
                break;
            case 4:
                // For code 4, msg.obj must be a String or the cast throws.
                com.rallevel.vxin.utils.ToastUtils.show(this.activity.getBaseContext(), (String) msg.obj);
                break;
        }

    }

}
