/*
 * Drives hold-to-record on the voice card screen. On press it sets state 11, names a new file in
 * CardVoiceActivity.voiceDir from a random UUID and the activity's suffix, starts an AmrRecorder
 * and launches RecordProgressRunnable to time it. Moving the finger above the threshold switches
 * the hint to release-to-cancel. On release it stops the recorder and either deletes the file,
 * when the clip is too short or cancelled, or calls onRecordFinished.
 */
package com.rallevel.vxin.contacts.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.message.utils.AmrRecorder;
import com.rallevel.vxin.utils.executor.TaskExecutor;

import java.io.File;
import java.util.UUID;

@SuppressLint("ClickableViewAccessibility")
class RecordTouchListener implements View.OnTouchListener {

    final CardVoiceActivity activity;
    /**
     * getY is relative to the touched view, so -50 means 50 pixels above the view's top edge.
     */
    int threshold;

    RecordTouchListener(CardVoiceActivity activity) {
        this.activity = activity;
        threshold = -50;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for DOWN is what lets the view keep receiving the MOVE and UP of the same
        // gesture.
        boolean flag = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.recordHint.setText("正在录音");

                activity.recordLayout.setVisibility(View.INVISIBLE);
                try {
                    v.setPressed(true);
                    activity.recordWinLayout.setVisibility(View.VISIBLE);
                    activity.tipsView.setText("手指上滑,取消发送");

                    // 状态: 10 空闲, 11 录音中, 12 录音结束
                    activity.state = 11;
                    activity.voicePath =
                            CardVoiceActivity.voiceDir + UUID.randomUUID().toString() + activity.fileSuffix;

                    // A failed start goes to the catch below.
                    activity.player = new AmrRecorder(activity.voicePath);
                    activity.player.start();

                    TaskExecutor.getInstance().execute(new RecordProgressRunnable(this));

                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    activity.recordWinLayout.setVisibility(View.INVISIBLE);
                    activity.recordLayout.setVisibility(View.VISIBLE);
                    activity.recordHint.setText("按住录音");
                    activity.state = 10;
                    Toast.makeText(activity.context, "录音失败", Toast.LENGTH_SHORT).show();
                }
                break;

            case MotionEvent.ACTION_UP:

                v.setPressed(false);
                activity.recordLayout.setVisibility(View.VISIBLE);

                activity.recordHint.setText("按住录音");

                activity.recordWinLayout.setVisibility(View.INVISIBLE);

                // The state check means an UP that follows a failed start never calls
                // stopRecording on a recorder that never began.
                if (activity.state == 11) {
                    activity.state = 12;
                    activity.player.stopRecording();
                    activity.duration = 0;

                    // 如果录音时间不超过1秒
                    if (activity.recordedSeconds <= 1) {
                        Toast.makeText(activity.context, "录音时间过短", Toast.LENGTH_SHORT).show();
                        activity.state = 10;
                        activity.recordedSeconds = 0;
                        File voiceFile = new File(activity.voicePath);
                        voiceFile.delete();
                    } else {

                        // 如果松开位置在阈值之上，则认为是取消发送
                        if (event.getY() < threshold) {
                            Toast.makeText(activity.context, "放弃录音", Toast.LENGTH_SHORT).show();
                            activity.state = 10;
                            activity.recordedSeconds = 0;
                            File voiceFile = new File(activity.voicePath);
                            voiceFile.delete();
                        } else {
                            // A kept clip stays in state 12 and is handed to the activity's
                            // onRecordFinished.
                            activity.onRecordFinished();
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:

                // 当手指上滑超过阈值时，界面提示改变
                if (event.getY() < threshold) {
                    activity.tipsView.setText("松开手指，取消发送");

                    // isPlaying follows whether the finger is currently in the cancel zone.
                    activity.isPlaying = true;
                    activity.tipsView.setTextColor(Color.RED);
                } else {
                    activity.tipsView.setText("手指上滑,取消发送");
                    activity.tipsView.setTextColor(Color.WHITE);

                    activity.isPlaying = false;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the recording.
                v.setPressed(false);
                activity.recordLayout.setVisibility(View.VISIBLE);
                activity.recordHint.setText("按住录音");
                activity.recordWinLayout.setVisibility(View.INVISIBLE);
                if (activity.state == 11) {
                    activity.state = 10;
                    activity.player.stopRecording();
                    activity.duration = 0;
                    activity.recordedSeconds = 0;
                    new File(activity.voicePath).delete();
                }
                break;
            default:
                // Other actions are not consumed and leave state unchanged.
                flag = false;
                break;
        }

        return flag;
    }
}
