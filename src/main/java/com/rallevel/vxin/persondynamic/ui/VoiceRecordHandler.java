/*
 * Runs recording messages on the activity's handler thread. Code 10 ends a take that hit the time
 * limit. Code 11 redraws the timer and level icon from the values the progress thread updates.
 */
package com.rallevel.vxin.persondynamic.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.clock.scf.xin.R;

import java.io.IOException;

class VoiceRecordHandler extends Handler {
	final VoiceRecordActivity activity;
	
	VoiceRecordHandler(VoiceRecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10:
			// Only a take still in state 11 is stopped, so repeated 10s at the limit, or one
			// arriving after release, do nothing.
			if (activity.recordState == 11) {
				activity.recordState = 12;
				try {
					activity.recorder.stop();
					activity.amplitude = 0;
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.recordLayout.setVisibility(View.INVISIBLE);
				VoiceRecordActivity.deliverRecording(activity);
			}
			break;
		case 11:
			// Only whole seconds are shown, e.g. 12.4 gives "12/60″".
			activity.timeText.setText((int) activity.recordSeconds + "/"
					+ 60 + "″");
			if (activity.cancelling) {
				activity.levelIcon.setBackgroundResource( R.drawable.voice_cancle);
			} else if (activity.amplitude < 500) {
				activity.levelIcon.setBackgroundResource( R.drawable.voice_1);
			} else if (activity.amplitude >= 500 && activity.amplitude < 2000) {
				activity.levelIcon.setBackgroundResource( R.drawable.voice_2);
			} else if (activity.amplitude >= 2000 && activity.amplitude < 8000) {
				activity.levelIcon.setBackgroundResource( R.drawable.voice_3);
			} else if (activity.amplitude >= 8000) {
				activity.levelIcon.setBackgroundResource( R.drawable.voice_4);
			}
			break;
		}

	}
}
