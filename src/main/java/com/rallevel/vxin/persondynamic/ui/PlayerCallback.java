/*
 * Playback callback for one voice item's icon. Release starts the playing animation on the view,
 * and refresh puts back the static voice icon.
 */
package com.rallevel.vxin.persondynamic.ui;

import android.util.Log;
import android.widget.ImageView;

import com.rallevel.vxin.message.MessageCallback;

class PlayerCallback implements MessageCallback {
	final VoiceRecordActivity activity;
	
	private final String path;
	private final ImageView view;
	PlayerCallback(VoiceRecordActivity activity, String path, ImageView view){
		this.activity = activity;
		this.path = path;
		this.view = view;
	}
	@Override
	public void refresh() {
		activity.resetVoiceIcon(view);
		Log.i("Vinice", "stop");
	}

	@Override
	public void release() {
		activity.showVoicePlaying(path, view);
		Log.i("Vinice", "start");
	}
}
