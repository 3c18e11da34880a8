/*
 * Background loop that meters a take while recordState stays 11. Every 200 ms it adds 0.2 to
 * recordSeconds, moves the 60-step progress bar, samples the recorder amplitude and posts message
 * 11 so the handler redraws the level.
 */
package com.rallevel.vxin.persondynamic.ui;

class RecordProgressRunnable implements Runnable {
	final VoiceTouchListener listener;

	RecordProgressRunnable(VoiceTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.recordSeconds = 0;
		listener.activity.progressBar
				.setMax(60);
		while (listener.activity.recordState == 11) {
			// From 60 seconds on it posts message 10 on each pass, without sleeping, until the
			// handler moves recordState off 11.
			if (listener.activity.recordSeconds >= 60) {
				listener.activity.handler.sendEmptyMessage(10);
				continue;
			}
			try {
				Thread.sleep(200);
				listener.activity.recordSeconds += 0.2;
				listener.activity.progressBar.setProgress((int) listener.activity.recordSeconds);
				// The finger may lift during the sleep and stop the recorder, so the state is
				// checked again before sampling.
				if (listener.activity.recordState == 11) {
					listener.activity.amplitude = listener.activity.recorder.getAmplitude();
					listener.activity.handler.sendEmptyMessage(11);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
