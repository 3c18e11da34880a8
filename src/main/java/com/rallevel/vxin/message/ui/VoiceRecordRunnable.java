/*
 * Background loop that times a voice recording started by VoiceRecordTouchListener. While the
 * fragment's currentPage is 11 it adds 0.2 to recordDuration every 200 ms and sends message 11
 * with the latest amplitude; from 60 on it sends message 10 instead.
 */
package com.rallevel.vxin.message.ui;

class VoiceRecordRunnable implements Runnable {
    final VoiceRecordTouchListener parent;

    VoiceRecordRunnable(VoiceRecordTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.recordDuration = 0;
        while (parent.fragment.currentPage == 11) {
            // After about 300 passes of 200 ms, recordDuration reaches 60 and message 10 is sent
            // in place of the amplitude update.
            if (parent.fragment.recordDuration >= 60) {
                parent.fragment.uiHandler.sendEmptyMessage(10);
            } else {
                try {
                    Thread.sleep(200);
                    parent.fragment.recordDuration += 0.2;
                    if (parent.fragment.currentPage == 11) {
                        parent.fragment.amplitude = parent.fragment.timeFormatter.getAmplitude();
                        parent.fragment.uiHandler.sendEmptyMessage(11);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
