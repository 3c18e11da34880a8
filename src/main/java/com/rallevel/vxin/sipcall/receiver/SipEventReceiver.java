/*
 * Receives SIP stack broadcasts and handles them by action: registration results, instant
 * messages, MSRP events and call (invite) state changes. A registration event can log the user out
 * on a 403, and then takes or releases the power lock according to whether the SIP service reports
 * itself registered. Incoming message payloads go to the push dispatcher while the user is logged
 * in. For audio/video calls it drives the call notification, the tones and the call log. An
 * incoming call inserts a log row and keeps its row id and session id in static fields, so a later
 * CONNECTED event for that session can update the row.
 */
package com.rallevel.vxin.sipcall.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.clock.scf.xin.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.location.util2.DateTimeUtil;
import com.rallevel.vxin.login.manager.LoginManager;
import com.rallevel.vxin.push.SipPushDispatcher;
import com.rallevel.vxin.sipcall.activity.ScreenAV;
import com.rallevel.vxin.sipcall.util.PulseHelper;
import com.rallevel.vxin.sipcall.login.SipLoginHelper;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DebugHelper;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.rallevel.vxin.utils.logger.AppLogger;


import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.events.NgnEventArgs;
import org.quasatro.ngn.events.NgnInviteEventArgs;
import org.quasatro.ngn.events.NgnInviteEventTypes;
import org.quasatro.ngn.events.NgnMessagingEventArgs;
import org.quasatro.ngn.events.NgnMsrpEventArgs;
import org.quasatro.ngn.events.NgnMsrpEventTypes;
import org.quasatro.ngn.events.NgnRegistrationEventArgs;
import org.quasatro.ngn.events.NgnRegistrationEventTypes;
import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.model.NgnContact;
import org.quasatro.ngn.sip.NgnAVSession;
import org.quasatro.ngn.utils.NgnStringUtils;
import org.quasatro.ngn.utils.NgnUriUtils;

/***
 * SIP 事件接收器处理SIP接收到的消息，事件。消息分发
 *
 */
public class SipEventReceiver extends BroadcastReceiver {

	private final static String logTag = SipEventReceiver.class
			.getCanonicalName();

	private Context context;
	/**
	 * Acquiring this lock wakes the device and turns the screen on bright, and ON_AFTER_RELEASE
	 * keeps the screen on briefly after release. It is created once per receiver.
	 */
	private PowerManager.WakeLock wakeLock;// 唤醒
	/**
	 * Row id returned by the insert for the most recent incoming call, or -1 until one is
	 * inserted. It is public and static, so every receiver instance shares it.
	 */
	public static long lastCallLogId = -1;
	/**
	 * Session id of that same incoming call. It is matched against CONNECTED events to find the
	 * row to mark as answered.
	 */
	private static long lastCallSessionId = -1;
	/**
	 * Last engine fetched in onReceive. The delayed runnables read this field only when they run,
	 * so they use whatever value it holds at that later time.
	 */
	SipEngine engine;

	/**
	 * Set only in debuggable builds, to the stored counter plus one.
	 */
	private int messageCount;

	public SipEventReceiver(Context context) {
		this.context = context;
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		if (powerManager != null && wakeLock == null) {
			wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.ON_AFTER_RELEASE,
					SipEventReceiver.class.getCanonicalName());
		}

		// On API levels above Gingerbread this permits every operation on the calling thread, so
		// StrictMode does not flag disk or network work done there.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	/****
	 * SIP消息分发
	 */
	private void handleMessage(Intent intent, NgnMessagingEventArgs eventArgs) {
		// The payload bytes are decoded with the platform default charset.
		String msg = new String(eventArgs.getPayload());
		AppLogger.logError("cz", msg);

		if (DebugHelper.isDebuggable(GlobalContext.getContext())) {
			int totalCount = PreferenceUtils.getInt2(context, "argstotalCount",
					0);
			totalCount++;
			messageCount = totalCount;
		}

		// An empty payload is written to the sip log file and dropped.
		if (StringUtils2.isEmpty(msg)) {
			Log.e("Marnel", "收到SIP消息为空" + "\n" + msg);
			AppLogger.writeLogToFile(context, "sip",
					AppLogger.formatLogInfo(2,
							"", "收到SIP消息为空" + msg));
			return;
		}
		// Messages are acted on only while logged in. Otherwise they are logged and dropped.
		if (AppConfig.isLoggedIn(context)) {
			// A payload exactly equal to this marker logs the user out and is not dispatched.
			if (msg.equals("content:\"@scf:force_offline@\"")) {
				LoginManager.getInstance(context).logout(context);
				return;
			}
			SipPushDispatcher.dispatchSipMessage(context, msg);
		} else {
			Log.e("Marnel", "收到SIP消息时，客户端登录状态为false" + "\n" + msg);
			AppLogger.writeLogToFile(context, "sip",
					AppLogger.formatLogInfo(2,
							"", "收到SIP消息时，客户端登录状态为false" + "\n" + msg));
		}

	}

	/**** 是否ScreenAV位于页面顶端 *****/
	final boolean isScreenAvTop() {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top activity of the most recent task is checked, by comparing its class name
		// with ScreenAV.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		if (cn.getClassName().equals(ScreenAV.class.getName())) {
			return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Each action has its own handler below. The registration and messaging checks are
		// separate ifs, while the MSRP and invite checks form one if/else.
		String action = intent.getAction();

		/*** 注册事件 ***/
		if (NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(action)) {
			NgnRegistrationEventArgs args = intent
					.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
			if (args == null) {
				Log.e(logTag, "Invalid event args");
				return;
			}

			NgnRegistrationEventTypes registrationEventType = args
					.getEventType();
			// A 403 logs the user out, and the online/offline handling below still runs for the
			// same event.
			switch (registrationEventType) {
				case REGISTRATION_403:
				 {
					Log.i(logTag, "REGISTRATION_403");
					LoginManager.getInstance(this.context).logout(this.context);
					break;
				}
			}

			engine = SipEngine.getEngine();

			// Every case only breaks, so the outcome below depends on the service's isRegistered
			// result, not on the event type.
			switch (registrationEventType) {
			case REGISTRATION_NOK:
				break;
			case UNREGISTRATION_OK:
				break;
			case REGISTRATION_OK:
				break;
			case UNREGISTRATION_NOK:
				break;
			case REGISTRATION_INPROGRESS:
			case UNREGISTRATION_INPROGRESS:

			default:
				break;
			}

			// While registered, a toast and a daily log entry appear only when the helper is
			// neither already marked registered nor pending login, and the flag is then set. Every
			// registered event acquires the power lock and clears reconnectOnLogin.
			if (engine.getSipService().isRegistered()) {
				if (!SipLoginHelper.registered && !SipLoginHelper.loginStatePending) {
					SipLoginHelper.registered = true;
					PulseHelper.showMessage(context, "SIP已登录");
					AppLogger.writeDailyLog(context,
                            AppConfig.storageRoot + "/sipstate", "sip_state",
                            "\n" + DateTimeUtil.getTime()
                            + ": SIP已登录", true);
				}

				AppLogger.logError("cz", "sip:SIP已上线");
				NgnApplication.acquirePowerLock();

				SipLoginHelper.reconnectOnLogin = false;
			} else {
				// Any event while not registered releases the power lock and appends an offline
				// entry to the sipStatus log.
				AppLogger.logError("cz", "sip:SIP已离线");

				NgnApplication.releasePowerLock();
				AppLogger.writeLogToFile(
                        context,
                        "sipStatus",
                        AppLogger.formatLogInfo(
                                2,
                                "OptionBroadcastReceiver.onReceive（）",
                                "\n" + DateTimeUtil.getTime()
                                        + ": SIP已离线"));
			}

		}

		/*** 消息事件 **/
		if (NgnMessagingEventArgs.ACTION_MESSAGING_EVENT.equals(action)) {
			NgnMessagingEventArgs args = intent
					.getParcelableExtra(NgnMessagingEventArgs.EXTRA_EMBEDDED);
			if (args == null) {
				Log.e(logTag, "Invalid event args");
				return;
			}
			// Only INCOMING messages are handled; other messaging event types are ignored.
			switch (args.getEventType()) {
			case INCOMING:
				handleMessage(intent, args);
				break;
			default:
				break;
			}
		}

		/*** 文本或文件传送 **/
		if (NgnMsrpEventArgs.ACTION_MSRP_EVENT.equals(action)) {
			NgnMsrpEventArgs args = intent
					.getParcelableExtra(NgnMsrpEventArgs.EXTRA_EMBEDDED);
			if (args == null) {
				Log.e(logTag, "Invalid event args");
				return;
			}
			NgnMsrpEventTypes eventType = args.getEventType();

		}/*** 实时视频或文本呼叫 */
		else if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(action)) {
			NgnInviteEventArgs args = intent
					.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
			if (args == null) {
				Log.e(logTag, "Invalid event args");
				return;
			}

			final NgnInviteEventTypes eventType = args.getEventType();
			NgnMediaType mediaType = args.getMediaType();
			// Only audio/video media gets any handling in each case; the file-transfer and chat
			// branches do nothing.
			switch (eventType) {
			case INCOMING:
				if (NgnMediaType.isAudioVideoType(mediaType)) {
					// The session is looked up by the id carried in the event. If it is not found,
					// the error is logged, appended to the sip_error daily log and shown, and the
					// call is not presented.
					NgnAVSession avSession = NgnAVSession
							.getSession(args.getSessionId());
					if (avSession == null) {
						String message = "SIP call on Failed to find session ";
						try {
							if (args != null) {
								message = message + "with "
										+ args.getSessionId();
							}
						} catch (Exception e) {
						}
						Log.e(logTag, message);
						AppLogger.writeDailyLog(this.context,
								AppConfig.storageRoot + "/sip_error",
								"sip_error",
								"\n" + DateTimeUtil.getTime() + ": " + message,
								true);
						PulseHelper.showMessage(this.context, message);
						return;
					}

					engine = SipEngine.getEngine();
					engine.showCallNotification(R.drawable.logo, this.context
							.getString(R.string.string_call_incoming));
					ScreenAV.receiveCall(avSession);

					// acquire(10) is a 10 ms timeout, so the lock releases itself almost at once,
					// leaving the screen woken.
					if (wakeLock != null && !wakeLock.isHeld()) {
						wakeLock.acquire(10);
					}
					/*****根据开关决定是否启用铃声***/
					if(!PreferenceUtils.isQuietMinute(GlobalContext.getContext())){
						engine.getSoundService().startRingTone();
					}
					// 记录呼叫记录
					NgnContact contactByAVSession = engine.getContactService().getContactByUri(avSession.getRemotePartyUri());
					// The display name comes from the matching contact if there is one, otherwise
					// from the remote URI. A null or empty result becomes Unknown.
					String contactName ="";
					if(contactByAVSession !=null){
						contactName = contactByAVSession.getDisplayName();
						Log.e(logTag, " DisplayName= " + contactName);
					}else{
						contactName = NgnUriUtils.getDisplayName(avSession.getRemotePartyUri());
						Log.e(logTag, " DisplayName= " + contactName);
					}
					if(NgnStringUtils.isNullOrEmpty(contactName))
						contactName = "Unknown";
					CallLogDao logDao = new CallLogDao(this.context);
					// The name is also looked up as a phone number. When a record is found, its
					// location is stored as the first log field; otherwise the name itself is
					// stored.
					CallRecord contactByPhone = ContactManager.getInstance().findContactByPhone(this.context, contactName);
					lastCallLogId = logDao.insertCallLog(contactByPhone !=null ?
									 contactByPhone.getLocation() :  contactName,
							contactName, "2",
							"2", "1");
					// Keeping the session id next to the row id lets the CONNECTED handler update
					// this same row.
					lastCallSessionId = args.getSessionId();
					// Asks the call log screens to reload.
					context.sendBroadcast(new Intent(
							"com.rallevel.vxin.contacts.calllog.update"));
				} else if (NgnMediaType.isFileTransfer(mediaType)) {

				} else if (NgnMediaType.isChat(mediaType)) {

				}
				break;
			case INPROGRESS:

				// INPROGRESS for an audio/video call shows the outgoing-call notification.
				if (NgnMediaType.isAudioVideoType(mediaType)) {
					engine = SipEngine.getEngine();
					// fall back to the base engine when no engine is current
					if (engine == null && SipEngine.getBaseEngine() != null
							&& SipEngine.getBaseEngine() instanceof SipEngine) {
						engine = (SipEngine) SipEngine.getBaseEngine();
					}

					// With no engine at all, a toast is shown, the error is written to sip_error,
					// and the event is dropped.
					if (engine == null) {
						Toast.makeText(this.context,
								"Sip error by mEngine== null",
								Toast.LENGTH_LONG).show();
						AppLogger.writeDailyLog(
								this.context,
								AppConfig.storageRoot + "/sip_error",
								"sip_error",
								"\n" + DateTimeUtil.getTime()
										+ ": Sip error by mEngine== null",
								true);
						return;
					}

					engine.showCallNotification(R.drawable.logo, this.context
							.getString(R.string.string_call_outgoing));
				} else if (NgnMediaType.isFileTransfer(mediaType)) {

				} else if (NgnMediaType.isChat(mediaType)) {

				}
				break;
			case RINGING:
				if (NgnMediaType.isAudioVideoType(mediaType)) {
					engine = SipEngine.getEngine();
					// RINGING plays the ring-back tone.
					engine.getSoundService().startRingBackTone();
				} else if (NgnMediaType.isFileTransfer(mediaType)) {

				} else if (NgnMediaType.isChat(mediaType)) {

				}
				break;
			case EARLY_MEDIA:
			case CONNECTED:
				// EARLY_MEDIA and CONNECTED share this path. Both show the in-call notification
				// and stop the ring-back and ring tones before the session is looked up.
				if (NgnMediaType.isAudioVideoType(mediaType)) {
					engine = SipEngine.getEngine();
					engine.showCallNotification(R.drawable.logo,
							this.context.getString(R.string.string_incall));

					engine.getSoundService().stopRingBackTone();
					engine.getSoundService().stopRingTone();
					NgnAVSession avSession = NgnAVSession
							.getSession(args.getSessionId());
					// Without a session, the break skips the call log update, but the notification
					// and tone changes above have already been made.
					if (avSession == null) {
						Log.e(logTag, "Failed to find session with " + args.getSessionId());
						break;
					}

					// 更新呼叫记录
					NgnContact contactByAVSession = engine.getContactService().getContactByUri(avSession.getRemotePartyUri());
					String contactName = "";
					if(contactByAVSession !=null){
						contactName = contactByAVSession.getDisplayName();
						Log.e(logTag, " DisplayName= " + contactName);
					}else{
						contactName = NgnUriUtils.getDisplayName(avSession.getRemotePartyUri());
						Log.e(logTag, " DisplayName= " + contactName);
					}
					if(NgnStringUtils.isNullOrEmpty(contactName))
						contactName = "Unknown";
					CallLogDao logDao = new CallLogDao(this.context);
					// Updates the row inserted for the last incoming call only when that call is
					// answered.
					if (eventType == NgnInviteEventTypes.CONNECTED
							&& args.getSessionId() == lastCallSessionId) {
						// Example: an incoming call with session id 7 inserts row 42. A CONNECTED
						// event for session 7 sets row 42 to status 3, while EARLY_MEDIA for 7, or
						// CONNECTED for an outgoing session 8, leaves the row as it is.
						logDao.updateStatusById(lastCallLogId,
								"3");
					}
					context.sendBroadcast(new Intent(
							"com.rallevel.vxin.contacts.calllog.update"));

				} else if (NgnMediaType.isFileTransfer(mediaType)) {

				} else if (NgnMediaType.isChat(mediaType)) {

				}
				break;
			case TERMWAIT:
			// For TERMWAIT and TERMINATED, the sipCode extra defaults to -99 when absent, so only
			// an explicit 486 takes the busy branch. Any other code stops the tones and refreshes
			// the notification for audio/video calls.
			case TERMINATED:

				// 收到SIP_BUSY时处理忙音
				if (intent.getShortExtra("sipCode", (short) -99) == 486) {
					// 忙音播放15s
					engine.getSoundService().stopRingBackTone();
					engine.getSoundService().stopRingTone();
					engine.getSoundService().startRingBusyTone();
					// When the delay ends, the busy tone is stopped and the notification
					// refreshed, using whatever engine the field then holds.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							engine.getSoundService().stopRingBusyTone();
							engine.refreshCallNotification(R.drawable.logo);
						}
					}, 15000);

					// Breaking here skips the 2-second refresh below.
					break;
				} else {
					if (NgnMediaType.isAudioVideoType(mediaType)) {
						engine = SipEngine.getEngine();
						engine.refreshCallNotification(R.drawable.logo);
						engine.getSoundService().stopRingBackTone();
						engine.getSoundService().stopRingTone();
					} else if (NgnMediaType.isFileTransfer(mediaType)) {

					} else if (NgnMediaType.isChat(mediaType)) {

					}
				}

				// Every other termination, whatever its media type, gets a second notification
				// refresh 2000 ms later.
				new Handler().postDelayed(
						new Runnable() {
							@Override
							public void run() {
								engine.refreshCallNotification(R.drawable.logo);
							}
						},
						2000);

				break;
			// Hold and resume events are accepted without any action.
			case LOCAL_HOLD_OK:
			case LOCAL_HOLD_NOK:
			case LOCAL_RESUME_NOK:
			case LOCAL_RESUME_OK:
			case REMOTE_HOLD:
			case REMOTE_RESUME:
				break;
			}
		}
	}

}
