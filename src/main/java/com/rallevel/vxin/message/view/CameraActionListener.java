/*
 * Receives CamareView's gestures: start on press, cancel or finish on release.
 */
package com.rallevel.vxin.message.view;

public interface CameraActionListener {
	void onRecordStart();
	void onRecordCancel();
	void onRecordFinish();
}
