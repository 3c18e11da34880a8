/*
 * Runs on a TaskExecutor thread while state is 11. Every 200 ms it adds 0.2 to recordedSeconds and
 * shows the whole seconds on a progress bar of 60 steps. It ends once RecordTouchListener moves
 * state away from 11 on release or cancel.
 */
package com.rallevel.vxin.contacts.activity;

class RecordProgressRunnable implements Runnable {

    final RecordTouchListener parent;

    RecordProgressRunnable(RecordTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.recordedSeconds = 0;

        // 录音只有60秒钟, 60秒后向Handler发送message
        parent.activity.progressBar.setMax(60);

        while (parent.activity.state == 11) {
            try {
                if (parent.activity.recordedSeconds >= 60) {
                    parent.activity.handler.sendEmptyMessage(10);
                    continue;
                }

                Thread.sleep(200L);
                // After five loops recordedSeconds is about 1.0 and the bar shows 1, because the
                // int cast drops the fraction.
                parent.activity.recordedSeconds += 0.2;
                parent.activity.progressBar.setProgress((int) parent.activity.recordedSeconds);

                // State is checked again after the sleep because a release may have happened
                // during it. Only then is the recorder's amplitude stored in duration and message
                // 11 posted to the activity's handler.
                if (parent.activity.state == 11) {
                    parent.activity.duration = parent.activity.player.getAmplitude();
                    parent.activity.handler.sendEmptyMessage(11);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
