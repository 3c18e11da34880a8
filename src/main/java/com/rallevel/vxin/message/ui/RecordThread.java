/*
 * Sets up video capture on its own thread for VideoActivity and writes that activity's timer,
 * recorder, camera and filePath fields. VideoTimerHandler later reads those fields to stop the
 * recording, and RecordTimerTask posts the tick messages on the timer created here.
 */
package com.rallevel.vxin.message.ui;

import android.media.MediaRecorder;
import android.os.Build;

import com.rallevel.vxin.utils.logger.AppLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/**
 * Starts the tick timer, then configures and starts MediaRecorder. On any exception the timer is
 * cancelled, the recorder released and the camera locked again.
 */
class RecordThread extends Thread {
	final VideoActivity activity;

	RecordThread(VideoActivity videoActivity) {
		super();
		activity = videoActivity;
	}

	@Override
	public void run() {
		try {
			// A timer left from an earlier take is cancelled, and the tick count is reset to 0 so
			// progress starts fresh.
			if (activity.timer != null) {
				activity.elapsedSeconds = 0;
				activity.timer.cancel();
			}
			activity.timer = new Timer(true);
			activity.timer.schedule(new RecordTimerTask(this), 10L, 10L);
			// MediaRecorder.setCamera needs the camera unlocked; the catch block locks it again so
			// the activity can use it after a failure.
			if (activity.camera != null) {
				activity.camera.unlock();
			}
			activity.recorder = new MediaRecorder();
			activity.recorder.setCamera(activity.camera);
			activity.recorder.setOrientationHint(90);
			activity.recorder
					.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			activity.recorder
					.setAudioSource(MediaRecorder.AudioSource.MIC);

			activity.recorder
					.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			activity.recorder
					.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

			activity.recorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

			activity.recorder.setVideoSize(320, 240);

			// 576 * 1024 = 589,824 bits per second for a fixed 320x240 frame.
			activity.recorder.setVideoEncodingBitRate(576 * 1024);
			// The frame rate is set only below KitKat, and a failure there is ignored so setup
			// continues.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				try {
					activity.recorder.setVideoFrameRate(20);
				} catch (Exception e) {
				}
			}
			long time = System.currentTimeMillis();
			Date date = new Date(time);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			String dateText = formatter.format(date);
			// The name is the formatted date followed by the current epoch milliseconds, so takes
			// on the same day get different files unless two start in the same millisecond.
			String fileName = dateText + time + ".mp4";
			activity.filePath = VideoActivity.videoDir + fileName;
			File path = new File(VideoActivity.videoDir);
			// Creates videoDir and any missing parent folders; an existing folder is left as it
			// is.
			path.mkdirs();

			activity.recorder.setOutputFile(activity.filePath);
			AppLogger.logError("cz", "fileName:" + activity.filePath);
			activity.recorder.prepare();
			activity.recorder.start();

		} catch (Exception e) {
			e.printStackTrace();
			if (activity.timer != null) {
				activity.timer.cancel();
			}
			if (activity.recorder != null) {
				activity.recorder.release();
				activity.recorder = null;
			}
			if (activity.camera != null) {
				try {
					activity.camera.lock();
				} catch (Exception ignored) {
				}
			}
		}
		super.run();
	}

}
