package com.rallevel.vxin.message.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AMR (narrow band) file at the given path.
 */
public class AmrRecorder {

	private final String path;

	private MediaRecorder recorder;

	public AmrRecorder(String path) {
		this.path = path;
	}

	/** Creates the folder if needed and starts recording. */
	public void start() throws IOException {
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			recorder.release();
			recorder = null;
			throw e;
		}
	}

	public void refresh() throws IOException {
		start();
	}

	/** Stops and frees the recorder; the file keeps what was recorded. */
	public void stop() throws IOException {
		stopRecording();
	}

	public synchronized void stopRecording() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// Stopping right after start leaves no valid recording.
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
	}

	public void release() throws IOException {
		stopRecording();
	}

	/**
	 * The highest amplitude since the last call, 0 when not recording. It shares stopRecording's
	 * lock, so a progress thread never reads a released recorder.
	 */
	public synchronized double getAmplitude() {
		return recorder == null ? 0 : recorder.getMaxAmplitude();
	}
}
