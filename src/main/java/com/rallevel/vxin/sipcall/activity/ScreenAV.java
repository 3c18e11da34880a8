package com.rallevel.vxin.sipcall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.clock.scf.xin.R;
import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.sipcall.login.SipLoginHelper;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.receiver.SipEventReceiver;
import com.rallevel.vxin.sipcall.service.CallServiceImpl;
import com.rallevel.vxin.sipcall.util.PulseThread;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimeZone;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.events.NgnEventArgs;
import org.quasatro.ngn.events.NgnInviteEventArgs;
import org.quasatro.ngn.events.NgnMediaPluginEventArgs;
import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.sip.NgnAVSession;
import org.quasatro.ngn.sip.NgnInviteSession.InviteState;
import org.quasatro.ngn.utils.NgnStringUtils;
import org.quasatro.ngn.utils.NgnUriUtils;

/**
 * 通话界面: shows one SIP call (extra "id", the session id) from dialling or ringing to hang-up, with
 * answer/reject for an incoming call and hold, speaker, keypad (DTMF) and hang-up during it.
 */
public class ScreenAV extends BaseScreen {
	static final String TAG = ScreenAV.class.getCanonicalName();
	public static final String EXTRA_SESSION_ID = "id";

	/** The call screen on show, or null. */
	public static ScreenAV ScreenAVInstance;
	static int blankPacketCount = 0;
	static int lastRotation = -1;
	static final SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
	static {
		// The elapsed time is formatted as a date from 0, so no zone offset may be added.
		durationFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	NgnAVSession avSession;
	TextView durationView;
	boolean speakerOff = true;
	boolean sendDeviceInfo;
	int lastOrientation;

	private ScreenViewState viewState = ScreenViewState.ViewNone;
	private TextView statusView;
	private View incomingPanel;
	private View inCallPanel;
	private View keypadPanel;
	private CallEventReceiver eventReceiver;
	private ProximitySensorListener proximityListener;
	private OrientationChangeListener orientationListener;
	private PulseThread pulseThread;
	private Timer inCallTimer;
	private Timer blankPacketTimer;
	private Timer endTimer;
	private String statusText = "";

	public ScreenAV() {
		super(ScreenState.AV_T, ScreenAV.class.getSimpleName());
	}

	/**
	 * Calls number: opens a session on the registered account, logs the call (type "2", status "1",
	 * set to "3" when answered) and shows this screen. Returns false when SIP is not registered.
	 */
	public static boolean makeCall(Context context, String number, NgnMediaType mediaType) {
		SipEngine engine = SipEngine.getEngine();
		INgnSipService sipService = engine.getSipService();
		String remoteUri = NgnUriUtils.makeValidSipUri(number);
		if (!engine.isStarted() || !sipService.isRegistered() || remoteUri == null) {
			Log.e(TAG, "not registered, no call to " + number);
			Toast.makeText(context, "SIP未登录，暂时无法呼叫", Toast.LENGTH_SHORT).show();
			SipLoginHelper.startLogin(context);
			return false;
		}
		NgnAVSession session = NgnAVSession.createOutgoingSession(sipService.getSipStack(), mediaType);
		session.setRemotePartyUri(remoteUri);

		CallRecord contact = ContactManager.getInstance().findContactByPhone(context, number);
		CallLogDao logDao = new CallLogDao(context);
		SipEventReceiver.lastCallLogId = logDao.insertCallLog(contact != null ? contact.getLocation() : number,
				number, "1", "2", "1");
		context.sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));

		showCallScreen(context, session);
		return session.makeCall(remoteUri);
	}

	/** Shows the screen for an incoming call. */
	public static boolean receiveCall(NgnAVSession avSession) {
		return showCallScreen(NgnApplication.getContext(), avSession);
	}

	public static boolean showCallScreen(Context context, NgnAVSession avSession) {
		if (context == null || avSession == null) {
			return false;
		}
		Intent intent = new Intent(context, ScreenAV.class);
		intent.putExtra(EXTRA_SESSION_ID, avSession.getId());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_av);

		avSession = NgnAVSession.getSession(getIntent().getLongExtra(EXTRA_SESSION_ID, -1));
		if (avSession == null) {
			Log.e(TAG, "no call session");
			finish();
			return;
		}
		ScreenAVInstance = this;
		((CallServiceImpl) callManager).showScreen(this);

		TextView remoteView = (TextView) findViewById(R.id.av_tv_remote);
		String remote = NgnUriUtils.getDisplayName(avSession.getRemotePartyUri());
		CallRecord contact = ContactManager.getInstance().findContactByPhone(this, remote);
		remoteView.setText(contact != null && !NgnStringUtils.isNullOrEmpty(contact.getLocation())
				? contact.getLocation() : remote);
		((TextView) findViewById(R.id.av_tv_number)).setText(remote);
		statusView = (TextView) findViewById(R.id.av_tv_status);
		durationView = (TextView) findViewById(R.id.av_tv_duration);
		incomingPanel = findViewById(R.id.av_ll_incoming);
		inCallPanel = findViewById(R.id.av_ll_incall);
		keypadPanel = findViewById(R.id.av_keypad);

		findViewById(R.id.av_btn_back).setOnClickListener(new ScreenBackClickListener(this));
		findViewById(R.id.av_btn_hangup).setOnClickListener(new ScreenActionClickListener(this));
		findViewById(R.id.av_btn_reject).setOnClickListener(new CallLogClickListener(this));
		findViewById(R.id.av_btn_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSipEngine().getSoundService().stopRingTone();
				avSession.acceptCall();
			}
		});
		ImageButton holdButton = (ImageButton) findViewById(R.id.av_btn_hold);
		holdButton.setOnClickListener(new HoldClickListener(this, holdButton));
		ImageButton speakerButton = (ImageButton) findViewById(R.id.av_btn_speaker);
		speakerButton.setOnClickListener(new SpeakerClickListener(this, speakerButton));
		findViewById(R.id.av_btn_keypad).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keypadPanel.setVisibility(keypadPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		DtmfKeyListener dtmfListener = new DtmfKeyListener(this);
		int[] keys = { R.id.av_key_0, R.id.av_key_1, R.id.av_key_2, R.id.av_key_3, R.id.av_key_4,
				R.id.av_key_5, R.id.av_key_6, R.id.av_key_7, R.id.av_key_8, R.id.av_key_9,
				R.id.av_key_star, R.id.av_key_pound };
		for (int key : keys) {
			findViewById(key).setOnClickListener(dtmfListener);
		}

		proximityListener = new ProximitySensorListener(this);
		if (avSession.getMediaType() != NgnMediaType.Audio) {
			sendDeviceInfo = true;
			orientationListener = new OrientationChangeListener(this, this, android.hardware.SensorManager.SENSOR_DELAY_NORMAL);
			orientationListener.enable();
		}

		eventReceiver = new CallEventReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
		filter.addAction(NgnMediaPluginEventArgs.ACTION_MEDIA_PLUGIN_EVENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(eventReceiver, filter);
		}

		showState(avSession.getState());
	}

	/** Shows the view for a call state. */
	private void showState(InviteState state) {
		switch (state) {
		case INCOMING:
			showTrying(getString(R.string.string_call_incoming), true);
			break;
		case INPROGRESS:
			showTrying(getString(R.string.string_call_outgoing), false);
			break;
		case REMOTE_RINGING:
			showTrying("对方振铃", false);
			break;
		case EARLY_MEDIA:
		case INCALL:
			showInCall();
			break;
		case TERMINATING:
		case TERMINATED:
			showTermwait();
			break;
		default:
			break;
		}
	}

	private void showTrying(String text, boolean incoming) {
		viewState = ScreenViewState.ViewTrying;
		statusText = text;
		statusView.setText(text);
		incomingPanel.setVisibility(incoming ? View.VISIBLE : View.GONE);
		inCallPanel.setVisibility(incoming ? View.GONE : View.VISIBLE);
		if (pulseThread == null) {
			pulseThread = new PulseThread(new ScreenAVHandler(this));
			pulseThread.start();
		}
	}

	private void showInCall() {
		stopPulse();
		viewState = ScreenViewState.ViewInCall;
		statusText = getString(R.string.string_incall);
		statusView.setText(statusText);
		incomingPanel.setVisibility(View.GONE);
		inCallPanel.setVisibility(View.VISIBLE);
		proximityListener.register();
		if (inCallTimer == null) {
			inCallTimer = new Timer(TAG + ".inCall", true);
			inCallTimer.schedule(new CallTimerTask(this), 0, 1000);
			blankPacketCount = 0;
			blankPacketTimer = new Timer(TAG + ".blankPacket", true);
			blankPacketTimer.schedule(new BlankPacketTask(this), 0, 250);
		}
	}

	private void showTermwait() {
		if (viewState == ScreenViewState.ViewTermwait) {
			return;
		}
		stopPulse();
		viewState = ScreenViewState.ViewTermwait;
		statusText = "通话结束";
		statusView.setText(statusText);
		incomingPanel.setVisibility(View.GONE);
		cancelTimers();
		proximityListener.unregister();
		endTimer = new Timer(TAG + ".end", true);
		endTimer.schedule(new CallEndTask(this), 1500);
	}

	/** Handles a call event of this screen's session. */
	void handleInviteEvent(Intent intent) {
		NgnInviteEventArgs args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
		if (args == null || avSession == null || args.getSessionId() != avSession.getId()) {
			return;
		}
		switch (args.getEventType()) {
		case INCOMING:
		case INPROGRESS:
		case RINGING:
		case EARLY_MEDIA:
		case CONNECTED:
		case TERMWAIT:
		case TERMINATED:
			showState(avSession.getState());
			break;
		case LOCAL_HOLD_OK:
			statusView.setText("已保持");
			break;
		case LOCAL_RESUME_OK:
		case REMOTE_RESUME:
			statusView.setText(getString(R.string.string_incall));
			break;
		case REMOTE_HOLD:
			statusView.setText("对方已保持");
			break;
		default:
			break;
		}
	}

	/** This screen shows no video, so media plugin events change nothing. */
	void handleMediaPluginEvent(Intent intent) {
		Log.d(TAG, "media plugin event " + intent.getAction());
	}

	/** Ends the call, or closes the screen when the call has ended. */
	void hangUp() {
		if (avSession != null && avSession.isActive()) {
			avSession.hangUpCall();
		} else {
			finish();
		}
	}

	/** Rejects the incoming call. */
	void cancelCall() {
		getSipEngine().getSoundService().stopRingTone();
		if (avSession != null) {
			avSession.hangUpCall();
		}
	}

	/** Something is near the ear: the keypad closes so a cheek presses no key. */
	void onProximityNear() {
		if (keypadPanel != null && viewState == ScreenViewState.ViewInCall) {
			keypadPanel.setVisibility(View.GONE);
		}
	}

	/** A pulse tick (1 to 6) while calling: the status shows that many dots. */
	void processHandlerMessage(int tick) {
		if (viewState != ScreenViewState.ViewTrying) {
			return;
		}
		StringBuilder text = new StringBuilder(statusText);
		for (int i = 0; i < tick; i++) {
			text.append('.');
		}
		statusView.setText(text);
	}

	void updateRotation(int rotation) {
		lastRotation = rotation;
	}

	/** The volume keys change the call volume. */
	boolean onVolumeChanged(boolean down) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioManager == null) {
			return false;
		}
		audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
				down ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		return true;
	}

	/** Back is kept from closing the screen while the call lasts. */
	@Override
	public boolean isBackHandled() {
		return true;
	}

	@Override
	public boolean isServiceActive() {
		return avSession != null && avSession.isActive();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (BaseScreen.handleKeyEvent(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void stopPulse() {
		if (pulseThread != null) {
			pulseThread.stopPulse();
			pulseThread = null;
		}
	}

	private void cancelTimers() {
		if (inCallTimer != null) {
			inCallTimer.cancel();
			inCallTimer = null;
		}
		if (blankPacketTimer != null) {
			blankPacketTimer.cancel();
			blankPacketTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		stopPulse();
		cancelTimers();
		if (endTimer != null) {
			endTimer.cancel();
			endTimer = null;
		}
		if (proximityListener != null) {
			proximityListener.unregister();
		}
		if (orientationListener != null) {
			orientationListener.disable();
		}
		if (eventReceiver != null) {
			unregisterReceiver(eventReceiver);
			eventReceiver = null;
		}
		if (ScreenAVInstance == this) {
			ScreenAVInstance = null;
			callManager.logout(getScreenTitle());
		}
		super.onDestroy();
	}
}
