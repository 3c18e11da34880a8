/*
 * Drives press-to-record on a view. Pressing starts a new AMR take and its progress thread,
 * sliding above the cancel line marks it for discard, and lifting either sends it or deletes the
 * file. The recordState, cancelling and recordSeconds values it sets on the activity are what
 * RecordProgressRunnable and VoiceRecordHandler read.
 */
package com.rallevel.vxin.persondynamic.ui;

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
class VoiceTouchListener implements View.OnTouchListener {
	final VoiceRecordActivity activity;
	
	/**
	 * Y coordinates are relative to the touched view, so -50 means 50 pixels above its top edge.
	 */
	int cancelThreshold;
	VoiceTouchListener(VoiceRecordActivity activity){
		this.activity = activity;
		cancelThreshold = -50;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// While the activity is loading or uploading, the press is consumed but no take
			// starts.
			if (activity.isLoading() || activity.isUploading()) {
			} else {
				try {
					v.setPressed(true);
					activity.recordLayout.setVisibility(View.VISIBLE);
					activity.tipsText.setText("手指上滑,取消发送");
					// Set before the progress thread starts, since that thread's loop runs only
					// while the state is 11.
					activity.recordState = 11;
					activity.voiceFilePath = VoiceRecordActivity.voicePath
							+ UUID.randomUUID().toString() + activity.fileSuffix;
					// A failed start is handled below; the progress thread does not start.
					activity.recorder = new AmrRecorder(activity.voiceFilePath);
					activity.recorder.start();
					new Thread(new RecordProgressRunnable(this)).start();
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					activity.recordLayout.setVisibility(View.INVISIBLE);
					activity.recordState = 10;
					Toast.makeText(activity.context, "录音失败", Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (event.getY() < cancelThreshold) {
				activity.tipsText.setText("松开手指，取消发送");
				activity.cancelling = true;
				activity.tipsText.setTextColor(Color.RED);
			} else {
				activity.tipsText.setText("手指上滑,取消发送");
				activity.tipsText.setTextColor(Color.WHITE);
				activity.cancelling = false;
			}
			return true;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			activity.recordLayout.setVisibility(View.INVISIBLE);
			// Skipped when no take is running, such as after a failed start or once the time limit
			// has already ended it.
			if (activity.recordState == 11) {
				activity.recordState = 12;
				try {
					activity.recorder.stop();
					activity.amplitude = 0;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Checked before the finger position, so a take of 1 second or less is called too
				// short even above the line; e.g. a release at 0.8 s deletes the file.
				if (activity.recordSeconds <= 1.0F) {
					Toast.makeText(activity.context, "录音时间过短", Toast.LENGTH_SHORT).show();
					activity.recordState = 10;
					activity.recordSeconds = 0;
					File file = new File(activity.voiceFilePath);
					file.delete();
				} else if (event.getY() < cancelThreshold) {
					Toast.makeText(activity.context, "放弃录音", Toast.LENGTH_SHORT).show();
					activity.recordState = 10;
					activity.recordSeconds = 0;
					File file = new File(activity.voiceFilePath);
					file.delete();
				} else {
					// The state stays 12 here, which ends the progress loop.
					VoiceRecordActivity.deliverRecording(activity);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture discards the recording.
			v.setPressed(false);
			activity.recordLayout.setVisibility(View.INVISIBLE);
			if (activity.recordState == 11) {
				activity.recordState = 10;
				try {
					activity.recorder.stop();
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.amplitude = 0;
				activity.recordSeconds = 0;
				new File(activity.voiceFilePath).delete();
			}
			return true;
		default:
			// Other actions are not consumed.
			return false;
		}
	}
}
