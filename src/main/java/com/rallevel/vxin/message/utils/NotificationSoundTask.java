/*
 * Plays the sound and vibration for a new message and then posts its notification;
 * showNotification schedules it 400 ms after building that notification. Reminders must be on in
 * preferences, and a group session must not be marked forbidden; otherwise nothing is posted at
 * all. A custom ring from the group store is attached to the notification, or else the default
 * notification sound is played through MessageHandler.playRingtone. It shares canPlayRingtone and
 * notificationManager with MessageHandler.
 */
package com.rallevel.vxin.message.utils;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.io.IOException;
import java.util.Map;

/**
 * 提示音播放
 * */
class NotificationSoundTask implements Runnable {

	private final Context context;
	private final int sessionType;
	private final String sessionId;
	private final int soundStatus;
	private final String[] recipients;
	private final Notification notification;
	private final int vibrateStatus;

	final MessageHandler outer;

	NotificationSoundTask(MessageHandler outer,
			Context context, int sessionType, String sessionId,
			int soundStatus, String[] recipients, Notification notification,
			int vibrateStatus) {
		this.outer = outer;
		this.context = context;
		this.sessionType = sessionType;
		this.sessionId = sessionId;
		this.soundStatus = soundStatus;
		this.recipients = recipients;
		this.notification = notification;
		this.vibrateStatus = vibrateStatus;
	}

	@Override
	public void run() {
		boolean muted = false;
		boolean status = PreferenceUtils.getBooleanOrDefault(this.context,
				"sp_remind", true);
		if (this.sessionType == 1) {// 群聊判断是否免打扰
			String myNumber = AppConfig.getPhone(this.context);
			Map mapGroup = this.outer.groupDao.queryForbid(
					myNumber, this.sessionId);
			// Muted only when the forbid row exists and its forbid_value reads "1"; a missing row
			// or any other value keeps reminders on.
			if ((mapGroup != null) && (!mapGroup.isEmpty())
					&& ("1".equals(mapGroup.get("forbid_value").toString())))
				muted = true;
			else {
				muted = false;
			}
		}
		if ((status) && (!muted)) {
			boolean sounds = PreferenceUtils.getBooleanOrDefault(
					this.context, "sp_sounds", true);
			boolean vibrate = PreferenceUtils.getBooleanOrDefault(
					this.context, "sp_vibrate", true);
			// Sound and vibration both need the per-chat soundStatus 0 and canPlayRingtone still
			// true; otherwise the notification is posted with only the lights default set in
			// showNotification.
			if ((this.soundStatus == 0) && (MessageHandler.canPlayRingtone)) {
				try {
					// Sound and vibration are left out in a quiet minute of the switch's set.
					if (!PreferenceUtils.isQuietMinute(GlobalContext.getContext())) {
						if (this.sessionType == 0) {
							// In a one-to-one chat the ring lookup uses the first sender's number;
							// with no usable sender, the default sound plays.
							if ((this.recipients.length > 0) && (!TextUtils.isEmpty(this.recipients[0]))) {
								String myNumber = AppConfig.getPhone(this.context);
								Map mapSound = this.outer.groupDao
										.queryRing(myNumber, this.recipients[0]);
								if (mapSound != null) {
									String sound = mapSound.get("ring_value").toString();
									if(sounds){
										this.notification.sound = Uri.parse("file:///sdcard/duduvxin/group_ring/" + sound);
									}
								} else if(sounds){
									MessageHandler.playRingtone(this.context);
								}
							} else if(sounds){
								MessageHandler.playRingtone(this.context);
							}
						} else if ((!TextUtils.isEmpty(this.sessionId)) && (!this.sessionId.contains("-"))) {
							String myNumber = AppConfig.getPhone(this.context);
							Map mapSound = this.outer.groupDao
									.queryRing(myNumber, this.sessionId);
							if (mapSound != null) {
								String sound = mapSound.get("ring_value").toString();
								if(sounds){
									this.notification.sound = Uri.parse("file:///sdcard/duduvxin/group_ring/" + sound);
								}
							} else if(sounds){
								MessageHandler.playRingtone(this.context);
							}
						} else if(sounds){
							MessageHandler.playRingtone(this.context);
						}
						// Vibration needs vibrateStatus 0 and the vibrate preference; the pattern
						// waits 100 ms, vibrates 10 ms, pauses 100 ms, then vibrates 1000 ms, once
						// (repeat -1).
						if ((this.vibrateStatus == 0) && (vibrate)) {
							((Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE))
							.vibrate(new long[] { 100L, 10L, 100L, 1000L }, -1);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// If playback fails, the notification falls back to system defaults chosen
					// from the two statuses: -1 for all, 1 for sound, 2 for vibration and 4 for
					// lights. Sound and vibration still need their preferences.
					if ((this.soundStatus == 0) && (this.vibrateStatus == 0))
						this.notification.defaults = -1;
					else if ((this.soundStatus == 0)
							&& (this.vibrateStatus == 1)) {
						if(sounds){
							this.notification.defaults = 1;
						}
					} else if ((this.soundStatus == 1)
							&& (this.vibrateStatus == 1))
						this.notification.defaults = 4;
					else if ((this.soundStatus == 1)
							&& (this.vibrateStatus == 0)) {
						if(vibrate){
							this.notification.defaults = 2;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if ((this.soundStatus == 0) && (this.vibrateStatus == 0))
						this.notification.defaults = -1;
					else if ((this.soundStatus == 0)
							&& (this.vibrateStatus == 1)) {
						if(sounds){
							this.notification.defaults = 1;
						}
					} else if ((this.soundStatus == 1)
							&& (this.vibrateStatus == 1))
						this.notification.defaults = 4;
					else if ((this.soundStatus == 1)
							&& (this.vibrateStatus == 0)) {
						if(vibrate){
							this.notification.defaults = 2;
						}
					}
				}
			}
			// Cancelling id 520 first replaces any earlier message notification, so only the
			// latest one is shown.
			this.outer.notificationManager.cancel(520);
			this.outer.notificationManager.notify(520, this.notification);
		}
	}
}
