package com.rallevel.vxin.notice.activity;

/**
 * Base of the voice-post screen (AddVoiceTaskActivity): the recording overlay, the press-and-hold
 * recorder, the recording hooks and the voice attachment of BaseAddTaskActivity, which the text
 * post screens share.
 */
public abstract class BaseVoiceActivity extends BaseAddTaskActivity {
}
