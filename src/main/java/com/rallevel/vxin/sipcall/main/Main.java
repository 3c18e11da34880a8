package com.rallevel.vxin.sipcall.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.sipcall.activity.ScreenAV;

import org.quasatro.ngn.sip.NgnAVSession;

/**
 * Opened from SipEngine's notifications. With "action" 2 (ongoing call) it brings back the call
 * screen of the active call, otherwise the main screen; it shows nothing itself.
 */
public class Main extends Activity {
	public static Main instance;

	static final int ACTION_SHOW_AVSCREEN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		handleAction(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleAction(intent);
	}

	private void handleAction(Intent intent) {
		int action = intent == null ? 0 : intent.getIntExtra("action", 0);
		if (action == ACTION_SHOW_AVSCREEN
				&& NgnAVSession.getSize(new ActiveAVSessionPredicate(this)) > 0) {
			NgnAVSession avSession = NgnAVSession.getSession(new ActiveSessionPredicate(this));
			ScreenAV.showCallScreen(this, avSession);
		} else {
			startActivity(new Intent(this, HostMainFragmentActivity.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
