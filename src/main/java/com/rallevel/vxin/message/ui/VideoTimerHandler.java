/*
 * Counts timer ticks for VideoActivity and passes each new count to the camera view as progress.
 * At the 1000th tick it cancels the timer, stops and releases the recorder, and locks the camera
 * again.
 */
package com.rallevel.vxin.message.ui;

import android.os.Handler;
import android.os.Message;

class VideoTimerHandler extends Handler {
	final VideoActivity activity;

	VideoTimerHandler(VideoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every message counts, whatever its what value. With ticks 10 ms apart, as RecordThread
		// schedules them, 1000 ticks is about 10 seconds.
		activity.elapsedSeconds = activity.elapsedSeconds + 1;
		activity.cameraView.setProgress(activity.elapsedSeconds);
		if (activity.elapsedSeconds == 1000) {
			if (activity.timer != null) {
				activity.timer.cancel();
				activity.timer = null;
			}
			if (activity.recorder != null) {
				try {
					// stop() can throw if no data was recorded yet; the error is ignored so reset
					// and release still run.
					activity.recorder.stop();
				} catch (Exception e) {
				}
				activity.recorder.reset(); // clear recorder configuration
				activity.recorder.release(); // release the recorder object
				activity.recorder = null;
				activity.camera.lock(); // lock camera for later use
			}
		}
	}
}
