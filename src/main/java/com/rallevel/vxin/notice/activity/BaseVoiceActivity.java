package com.rallevel.vxin.notice.activity;

/**
 * Base of the voice-post screen: the recording overlay, touch handling and voice attachment of
 * BaseAddTaskActivity, with the hooks a voice screen gives for the start, stop, cancel and 60 s
 * limit of a recording.
 */
public abstract class BaseVoiceActivity extends BaseAddTaskActivity {

	public abstract void onRecordStart();

	public abstract void onRecordStop();

	public abstract void onRecordCancel();

	public abstract void onRecordTimeout();
}
