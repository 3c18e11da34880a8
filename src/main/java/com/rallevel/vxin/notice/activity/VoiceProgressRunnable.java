/*
 * Tracks a recording's length and level while recordState is 11. Every 200 ms it adds 0.2 to
 * recordLength, sets the progress bar, whose maximum is 60, reads the recorder amplitude into
 * voiceDuration and posts message 11. Once recordLength reaches 60 it posts message 10 instead.
 */
package com.rallevel.vxin.notice.activity;

class VoiceProgressRunnable implements Runnable {
	final VoiceTouchListener touchListener;
	
    VoiceProgressRunnable(VoiceTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.activity.recordLength = 0;
        touchListener.activity.recordProgress.setMax(60);
        while (touchListener.activity.recordState == 11) {
            // This branch does not sleep, so message 10 is posted repeatedly until
            // VoiceRecordHandler sets recordState to 12 and the loop ends.
            if (touchListener.activity.recordLength >= 60) {
                touchListener.activity.handler.sendEmptyMessage(10);
            } else {
                try {
                    Thread.sleep(200);
                    touchListener.activity.recordLength += 0.2;
                    // The bar shows whole units only, so 1.8 shows as 1.
                    touchListener.activity.recordProgress.setProgress((int) touchListener.activity.recordLength);
                    // Checked again after sleeping, because recording may have stopped meanwhile.
                    // A release between this check and the read gives 0: AmrRecorder reads and
                    // releases under one lock.
                    if (touchListener.activity.recordState == 11) {
                        touchListener.activity.voiceDuration = touchListener.activity.messageHelper.getAmplitude();
                        touchListener.activity.handler.sendEmptyMessage(11);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
