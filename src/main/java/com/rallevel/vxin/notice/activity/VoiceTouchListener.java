/*
 * Drives press-and-hold voice recording for BaseAddTaskActivity. A press starts an AmrRecorder
 * writing to a new file, sets recordState to 11 and starts VoiceProgressRunnable. Moving above the
 * threshold only switches the hint and the recording flag. Releasing stops the recorder and either
 * deletes the file or calls notifyRecordFinished, and a cancelled gesture deletes it.
 * VoiceRecordHandler may stop the recording first at the 60 limit, and the state checks keep the
 * two from stopping it twice.
 */
package com.rallevel.vxin.notice.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.message.utils.AmrRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

@SuppressLint("ClickableViewAccessibility")
public class VoiceTouchListener implements View.OnTouchListener {
   final BaseAddTaskActivity activity;
   /**
    * Compared with MotionEvent.getY, which is relative to the view, so a Y below -50 means the
    * finger is more than 50 pixels above the view's top edge.
    */
   int cancelThreshold;

    public VoiceTouchListener(BaseAddTaskActivity activity) {
        this.activity = activity;
        cancelThreshold = -50;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No new recording starts while voice input already exists, the form can be
                // submitted or the record panel is showing; the touch is still consumed.
                if (activity.hasVoiceInput() || activity.canSubmit() || activity.recordLayout.getVisibility() == View.VISIBLE) {
                    return true;
                }
                try {
                    v.setPressed(true);
                    activity.recordLayout.setVisibility(View.VISIBLE);
                    activity.tipsView.setText("手指上滑,取消发送");
                    // Set before the progress thread starts, because that thread loops only while
                    // the state is 11.
                    activity.recordState = 11;
                    // A random UUID gives each recording its own file under VOICE_PATH.
                    activity.filePath = BaseAddTaskActivity.VOICE_PATH + UUID.randomUUID().toString() + activity.fileExtension;
                    // A failed start goes to the catch below.
                    activity.messageHelper = new AmrRecorder(activity.filePath);
                    activity.messageHelper.refresh();
                    new Thread(new VoiceProgressRunnable(this)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    activity.recordLayout.setVisibility(View.INVISIBLE);
                    activity.recordState = 10;
                    Toast.makeText(activity.context, "录音失败", Toast.LENGTH_SHORT).show();
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                activity.recordLayout.setVisibility(View.INVISIBLE);

                // If VoiceRecordHandler already stopped the recording at the limit, the state is
                // 12 and nothing more happens here.
                if (activity.recordState == 11) {
                    // State 12 is set before release, so the progress loop ends and its recheck
                    // skips reading the amplitude.
                    activity.recordState = 12;
                    try {
                        activity.messageHelper.release();
                        activity.voiceDuration = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A recording that is too short is dropped: a release at 0.8, for example,
                    // deletes the file and resets the state to 10, as does a release above the
                    // threshold below.
                    if (activity.recordLength <= 1) {
                        Toast.makeText(activity.context, "录音时间过短", Toast.LENGTH_SHORT).show();
                        activity.recordState = 10;
                        activity.recordLength = 0;
                        File file = new File(activity.filePath);
                        file.delete();
                        return true;
                    } else if (event.getY() < cancelThreshold) {
                        Toast.makeText(activity.context, "放弃录音", Toast.LENGTH_SHORT).show();
                        activity.recordState = 10;
                        activity.recordLength = 0;
                        File file = new File(activity.filePath);
                        file.delete();
                        return true;
                    }
                    // A kept recording leaves the state at 12 and its file in place.
                    BaseAddTaskActivity.notifyRecordFinished(activity);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {

                // Moves change only the hint and the recording flag that VoiceRecordHandler reads
                // for the icon; whether to discard is decided from the Y of the release.
                if (event.getY() < cancelThreshold) {
                    activity.tipsView.setText("松开手指，取消发送");
                    activity.recording = true;
                    activity.tipsView.setTextColor(Color.RED);

                } else {
                    activity.tipsView.setText("手指上滑,取消发送");
                    activity.tipsView.setTextColor(Color.WHITE);
                    activity.recording = false;
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the recording.
                v.setPressed(false);
                activity.recordLayout.setVisibility(View.INVISIBLE);
                // Unlike a release, there is no length check: a running recording goes straight
                // back to 10 and its file is deleted.
                if (activity.recordState == 11) {
                    activity.recordState = 10;
                    try {
                        activity.messageHelper.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    activity.voiceDuration = 0;
                    activity.recordLength = 0;
                    new File(activity.filePath).delete();
                }
                return true;
        }
        // Other actions are not consumed.
        return false;
    }

}
