/*
 * Press-and-hold recording for voice messages. Pressing shows the voice panel, starts an
 * AmrRecorder on a new file under the voice folder and starts a VoiceRecordRunnable timer; sliding
 * above cancelThresholdY marks cancel. Releasing stops recording and discards the file when it
 * lasted 1 or less or the finger is above the threshold, otherwise it calls sendVoiceMessage. A
 * cancelled gesture discards the recording. currentPage is 11 while recording, 12 once stopped for
 * sending, and 10 after a discard or a failed start.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.message.utils.AmrRecorder;
import com.rallevel.vxin.utils.executor.TaskExecutor;

import java.io.File;
import java.util.UUID;

/**
 * 录音组件事件
 */
@SuppressLint("ClickableViewAccessibility")
class VoiceRecordTouchListener implements View.OnTouchListener {
    /**
     * Y offset in the button's own coordinates, -50 px: a finger more than 50 px above the top
     * edge counts as cancel.
     */
    int cancelThresholdY;
    final ChatFragment fragment;

    VoiceRecordTouchListener(ChatFragment fragment) {
        this.fragment = fragment;
        cancelThresholdY = -50;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The decision on release rereads event.getY rather than the loading flag set
                // here.
                if (event.getY() < cancelThresholdY) {
                    fragment.voiceTipsText.setText("松开手指，取消发送");
                    fragment.loading = true;
                    fragment.voiceTipsText.setTextColor(Color.RED);
                } else {
                    fragment.voiceTipsText.setText("手指上滑,取消发送");
                    fragment.voiceTipsText.setTextColor(Color.GRAY);
                    fragment.loading = false;
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                try {
                    v.setPressed(true);
                    fragment.sendLayout.setVisibility(View.GONE);
                    fragment.voiceLayout.setVisibility(View.VISIBLE);
                    fragment.voiceTipsText.setText("手指上滑,取消发送");
                    fragment.currentPage = 11;
                    // A random UUID gives each recording its own file name under voicePath with
                    // the fragment's audio suffix.
                    fragment.recordPath = ChatFragment.voicePath +
                            UUID.randomUUID().toString() + fragment.audioSuffix;
                    try {
                        fragment.startBandAnimation();
                        fragment.timeFormatter = new AmrRecorder(fragment.recordPath);
                        fragment.timeFormatter.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        fragment.stopBandAnimation();
                        fragment.currentPage = 10;
                    }
                    TaskExecutor.getInstance().execute(new VoiceRecordRunnable(this));
                } catch (Exception e) {
                    // 忽略开始录音时的异常
                }
                return true;
            case MotionEvent.ACTION_UP:
                fragment.recordTimeText.setText("" + 0 + "''");
                v.setPressed(false);
                fragment.voiceLayout.setVisibility(View.GONE);
                fragment.sendLayout.setVisibility(View.VISIBLE);
                // Release acts only while a recording is running, so a failed start or a repeated
                // up event is ignored.
                if (fragment.currentPage == 11) {
                    fragment.stopBandAnimation();
                    fragment.currentPage = 12;
                    fragment.timeFormatter.stopRecording();
                    fragment.amplitude = 0;
                    // recordDuration grows by 0.2 per timer tick, so a hold of 1 or less, about
                    // five 200 ms ticks, is too short and its file is deleted.
                    if (fragment.recordDuration <= 1) {
                        Toast.makeText(fragment.context, "录音时间过短",
                                Toast.LENGTH_SHORT).show();
                        fragment.currentPage = 10;
                        fragment.recordDuration = 0;
                        new File(fragment.recordPath).delete();
                    } else if (event.getY() < cancelThresholdY) {
                        Toast.makeText(fragment.context, "放弃录音",
                                Toast.LENGTH_SHORT).show();
                        fragment.currentPage = 10;
                        fragment.recordDuration = 0;
                        new File(fragment.recordPath).delete();
                    } else {
                        fragment.sendVoiceMessage();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                fragment.recordTimeText.setText("" + 0 + "''");
                v.setPressed(false);
                fragment.voiceLayout.setVisibility(View.GONE);
                fragment.sendLayout.setVisibility(View.VISIBLE);
                if (fragment.currentPage == 11) {
                    fragment.stopBandAnimation();
                    fragment.currentPage = 10;
                    fragment.timeFormatter.stopRecording();
                    fragment.amplitude = 0;
                    fragment.recordDuration = 0;
                    new File(fragment.recordPath).delete();
                }
                return true;
            default:
                break;
        }
        return false;
    }
}
