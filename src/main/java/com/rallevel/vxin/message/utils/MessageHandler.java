/*
 * Parses pushed chat-message JSON, drops repeats, stores each message and raises its notification.
 * handleReceivedMessage fills the instance fields (content, media, senders, recipients and the
 * single reused MessageModel) and then calls storeMessage directly. For a group message it instead
 * posts ContactLookupTask to the handler, whose callback chain ends in MessageProcessTask calling
 * storeMessage with the resolved group name. storeMessage resolves a chat id, checks the database
 * for a duplicate, inserts the row and calls showNotification, or for a status push updates the
 * stored row and broadcasts. showNotification builds the notification, broadcasts or starts a
 * media download, and posts NotificationSoundTask 400 ms later to play sound and post it.
 */
package com.rallevel.vxin.message.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zentarel.group.ContactGroupManager;
import com.clock.scf.xin.R;
import com.rallevel.vxin.group.store.GroupDao;
import com.rallevel.vxin.message.store.ContactNameResolver;
import com.rallevel.vxin.message.store.MessageDatabase;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.a.a.a.contact.CallRecord;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.callarix.im.sdk.http.util.Base64Helper;
import com.callarix.message.api.MsgController;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandler {
	/**
	 * Message ids with the status each push carried, already handled, shared by all instances
	 * and used to drop repeated pushes.
	 */
	public static ArrayList receivedMessageIds = new ArrayList();
	/**
	 * Shared by all instances; each playRingtone call replaces it with a new player.
	 */
	public static MediaPlayer mediaPlayer;
	public boolean pending = false;
	public String content = "";
	public int mediaType = 0;
	public String mediaId = "";
	public String[] senders;
	public String mediaDetail = "";
	public String detailEncoded;
	public ArrayList recipients = new ArrayList();

	public Handler handler;

	/**
	 * One model per handler, reused and mutated by every parsed message; storeMessage and
	 * showNotification receive this same object.
	 */
	public MessageModel messageModel = null;

	/**
	 * Set by GroupNameCallback for group messages and read by MessageProcessTask as the sender
	 * name.
	 */
	public String groupName = null;
	/**
	 * Filled only for one-to-one messages of type 1 in handleReceivedMessage.
	 */
	public String senderName = "";
	
	public Context context;
	public MsgController msgController;
	public MsgDbDao msgDao;
	public GroupDao groupDao;
	public ContactNameResolver contactDao;
	/**
	 * Assigned in showNotification and read by NotificationSoundTask when it posts the
	 * notification.
	 */
	public NotificationManager notificationManager;

	public static boolean canPlayRingtone = true;// 是否可以播放铃声

	/**
	 * Builds its own MsgController, GroupDao and ContactNameResolver from the context; MsgDbDao is
	 * the shared singleton.
	 */
	public MessageHandler(Handler handler, Context context) {
		this.handler = handler;
		recipients = new ArrayList();
		content = "";
		mediaType = 0;
		mediaId = "";
		mediaDetail = "";
		messageModel = new MessageModel();
		groupName = null;
		senderName = "";
		this.context = context;
		msgController = new MsgController(context);
		msgDao = MsgDbDao.getInstance();
		groupDao = new GroupDao(context);
		contactDao = new ContactNameResolver(context);
	}

	/**
	 * Sends the message-received broadcast limited to this app's package, with the model, status,
	 * sender name, time and chat id; status updates pass -1 as receiverTime.
	 */
	public static void broadcastMessage(Context context, String receiver,
			MessageModel model, String sessionId, long receiverTime, int status) {
		Intent broadcast = new Intent("com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION");
		broadcast.setPackage(context.getPackageName());
		broadcast.putExtra("pos", 0);
		broadcast.putExtra("model", model);
		broadcast.putExtra("status", status);
		broadcast.putExtra("contactName", receiver);
		broadcast.putExtra("receiverTime", receiverTime);
		broadcast.putExtra("groupId", sessionId);
		context.sendBroadcast(broadcast);
	}

	/**
	 * Starts a media download for the model through a fresh MsgController; the result goes to a
	 * ChatResultCallback built from the receiver, session id and time.
	 */
	private static void downloadMedia3(String messageId, Context context,
			String receiver, String sessionId, long receiverTime,
			String tempTime, int mediaType, MessageModel model) {
		MsgController msgController = null;
		msgController = new MsgController(context);
		msgController.downloadMedia(model, messageId,
				new ChatResultCallback(context, receiver, sessionId,
						receiverTime));
	}

	/**
	 * Plays the default notification sound only when the notification stream volume is above zero.
	 * Either branch clears canPlayRingtone, so later calls here and in NotificationSoundTask skip
	 * sound until it is set true again. prepare() runs synchronously, and its IOException reaches
	 * the caller.
	 */
	static void playRingtone(Context context) throws IOException {

		final AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
			mediaPlayer = createRingtonePlayer(context);
			mediaPlayer.prepare();
			if (!mediaPlayer.isPlaying() && canPlayRingtone) {
				canPlayRingtone = false;
				mediaPlayer.start();
			} else {
				canPlayRingtone = false;
			}
		}
	}

	/**
	 * Returns an unprepared player for the default notification sound on the notification stream;
	 * the caller must call prepare() before start().
	 */
	private static MediaPlayer createRingtonePlayer(Context context)
			throws IOException {
		Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(context, ringtoneUri);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
		mediaPlayer.setOnCompletionListener(new RingtoneCompletionListener());
		return mediaPlayer;
	}

	/**
	 * Reads messageId, status, receiveTelnum, message, srcMobile, sessionId, messageType,
	 * appTimestamp and sessionType. A missing required field throws JSONException, which is caught
	 * at the end and logged with the raw response, so nothing is stored.
	 */
	public void handleReceivedMessage(String response) {
		try {
			AppLogger.writeLogToFile(context, "imp",
					AppLogger.formatLogInfo(2, "", "收到消息\n" + response));
			JSONObject result = new JSONObject(response);
			if (result != null) {
				Log.i("Tobrin", "result = " + result);

				String messageId = result.getString("messageId");
				// The id and status are recorded before the rest is parsed, so a resend with the
				// same id and status is ignored even if this attempt fails later; a new status
				// for the id passes.
				String pushKey = messageId + "/" + result.opt("status");
				// For example, id "m1" with status 0 gives the key "m1/0", and a later push with
				// status 2 gives "m1/2" and is handled; a push with no status gives "m1/null".
				if (receivedMessageIds.contains(pushKey)) {
					Log.e("Tobrin", "消息重复... messageId = " + messageId);
					AppLogger.writeLogToFile(context, "imp", AppLogger.formatLogInfo(2, "", "列表去重成功\n messageId= "
							+ messageId));
				} else {
					receivedMessageIds.add(pushKey);
					// Keeps the list bounded: when the 101st key arrives the oldest 50 are
					// dropped, leaving 51, so a repeat older than that window is handled again.
					if (receivedMessageIds.size() > 100) {
						for (int i = 0; i < 50; i++) {
							receivedMessageIds.remove(0);
						}
					}
					Log.e("Tobrin", "msg_list = " + receivedMessageIds.size());

					String mPhoneNum = AppConfig.getPhone(context);
					String telnum = result.getString("receiveTelnum");
					// With no saved own number, every push is accepted; otherwise a push addressed
					// to another number is only logged.
					if (mPhoneNum == null || mPhoneNum.equals(telnum)) {

						int status = result.getInt("status");
						String message = result.getString("message");
						// Only status 0 pushes are new messages, with a nested message JSON that
						// holds the media type, id and detail.
						if (status == 0) {
							JSONObject jso = new JSONObject(message);
							mediaType = jso.getInt("mediaType");
							mediaId = jso.getString("mediaId");
							mediaDetail = jso.getString("mediaDetail");
							detailEncoded = jso.optString("detailEncoded");
							// Every listed media type takes mediaDetail as content; any other type
							// leaves content as it was.
							switch (mediaType) {
							case 0:
								content = mediaDetail;
								break;
							case 1:
							case 3:
								content = mediaDetail;
								break;
							case 4:
								content = mediaDetail;
								break;
							case 5:
								content = mediaDetail;
								break;
							case 6:
								content = mediaDetail;
								break;
							}
							// When detailEncoded is "1", the content is Base64 text that is
							// decoded to bytes and read as UTF-8; empty content is skipped.
							if (!StringUtils3.isEmpty(detailEncoded)
									&& "1".equals(detailEncoded)) {
								try {
									if (!StringUtils3.isEmpty((content))) {
										byte[] buffer = Base64Helper
												.decode(content);
										content = new String(buffer, "utf8");
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							Log.d("Tobrin", "content = " + mediaId);
						}
						String sendTelnum = result.getString("srcMobile");
						// srcMobile may list several comma-separated numbers: "111,222" gives
						// senders {"111","222"}, the model's sender "111", and both numbers in
						// recipients.
						if (sendTelnum.contains(",")) {
							senders = sendTelnum.split(",");
						} else {
							senders = new String[1];
							senders[0] = sendTelnum;
						}
						String sessionId = result.getString("sessionId");
						int messageType = result.getInt("messageType");

						long receiverTime = result.getLong("appTimestamp");

						messageModel.setWho(senders[0]);
						messageModel.setTime(receiverTime);
						messageModel.setMessageId(messageId);

						recipients = new ArrayList();
						for (String s : senders) {
							recipients.add(s);
						}
						// New messages of type 1 need a display name before storing; every other
						// push goes to the else branch.
						if (messageType == 1 && status == 0) {
							int sessionType = result.getInt("sessionType");
							// Session types other than 0 and 1 are not stored here.
							switch (sessionType) {
							case 0:
								// Name lookup order: the contact resolver, then the first call
								// record whose location is non-empty and differs from the number,
								// then the message store's name, then the bare number.
								senderName = contactDao.lookupNameFallback(messageModel.getWho());
								if(TextUtils.isEmpty(senderName)){
									for(CallRecord recordModel : (List<CallRecord>) ContactDataSource.getInstance(context).getRecordsByNumber(messageModel.getWho())){
										if(!TextUtils.isEmpty(recordModel.getLocation()) && !recordModel.getLocation().equals(messageModel.getWho())){
											senderName = recordModel.getLocation();
											break;
										}
									}
									if(TextUtils.isEmpty(senderName)){
										senderName = msgDao.getNameForNumber(messageModel.getWho());
									}
									if (TextUtils.isEmpty(senderName)) {
										senderName = messageModel.getWho();
									}
								}
								storeMessage(context, msgController, msgDao,
										contactDao, messageType, sessionType, status,
										messageModel, content, sessionId,
										messageId, mediaId, mediaType,
										senderName, telnum, mPhoneNum, senders,
										recipients, receiverTime);
								break;
							// Group sessions continue asynchronously: the handler thread runs
							// ContactLookupTask, and storing happens later through TaskExecutor,
							// after this method has returned.
							case 1:
								Log.i("Tobrin", "se = " + sessionId);
								handler.post(new ContactLookupTask(this, sessionId, messageType, sessionType, status, messageId, telnum, mPhoneNum, receiverTime));
								break;
							}
						} else {
							// A status push passes empty content, media and senderName; otherwise
							// senderName here is whatever the field already holds.
							int sessionType = result.getInt("sessionType");
							storeMessage(context, msgController, msgDao,
									contactDao, messageType, sessionType, status,
									messageModel, status == 0 ? content : "", sessionId, messageId,
									status == 0 ? mediaId : "", status == 0 ? mediaType : 0,
									status == 0 ? senderName : "", telnum,
									mPhoneNum, senders, recipients, receiverTime);
						}
						Log.i("Tobrin", "groupname1 = " + senderName);
					} else {
						Log.i("Tobrin", "mPhoneNum = " + mPhoneNum
								+ " ... telnum = " + telnum);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppLogger.writeLogToFile(
					context,
					"imp",
					AppLogger.formatLogInfo(2, "", "信息解析出错\n消息内容\n" + response
							+ "\n日志\n" + e.toString()));
		}
	}

	/**
	 * Builds the new-message notification for a stored message. Sound and vibration status come
	 * from per-chat settings keyed by groupId, the resolved chat id. The title is displayName and
	 * the body is the content or a media label; when the show-detail preference is off, they are
	 * the app name and a generic label.
	 */
	public void showNotification(Context context, MsgController msgController,
			MsgDbDao msgDao, ContactNameResolver contactDao, int messageType,
			int sessionType, int status, MessageModel messageModel,
			String content, String sessionId, String messageId, String mediaId,
			int mediaType, String senderName, String telnum, String mPhoneNum,
			String[] senders, ArrayList recipients, long receiverTime,
			String displayName, String groupId) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int soundStatus, vibrateStatus;
		HashMap map= msgController.getSoundAndVibrateStatus(groupId);
		soundStatus = (Integer) map.get("soundStatus");
		vibrateStatus = (Integer) map
				.get("vibrateStatus");
		Intent intent = new Intent();
		intent.setAction("kakao.action.BringToFront").setPackage(context.getPackageName());
		intent.putExtra("contactName", senderName);
		intent.putExtra("sessionId", sessionId);
		intent.putExtra("receiverTime", receiverTime);
		intent.putExtra("groupId", groupId);
		intent.putExtra("isNoRead", 1);
		intent.putExtra("sessionType", sessionType);

		// Request code 520 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so the pending
		// broadcast carries the extras of the latest message.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 520,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.icon = R.drawable.logo;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		String tickerText = "新消息";
		boolean showDetail = PreferenceUtils.getBooleanOrDefault(context, "sp_show_detail", true);
		// Types 0 and 5 broadcast right away, while types 1, 3, 4 and 6 start a media download
		// instead. Any other type gets no event info and no broadcast but still goes to the sound
		// task.
		switch (mediaType) {
		case 0:
			tickerText = (showDetail ? (displayName + ":" + content) : tickerText);
			notification.tickerText = tickerText;
			LegacyNotification.setLatestEventInfo(notification, context, showDetail?displayName:context.getResources().getString(R.string.app_name), (showDetail?content:tickerText),
					contentIntent);
			broadcastMessage(context, senderName, messageModel,
					messageModel.getSessionId(), receiverTime, status);
			break;
		case 1:
			tickerText = (showDetail ? (displayName + ":[图片]") : tickerText);
			notification.tickerText = tickerText;
			LegacyNotification.setLatestEventInfo(notification, context, showDetail?displayName:context.getResources().getString(R.string.app_name), (showDetail?"[图片]":tickerText),
					contentIntent);
			downloadMedia3(sessionId, context, senderName,
					messageModel.getSessionId(), receiverTime, messageId,
					mediaType, messageModel);
			break;
		case 4:
			tickerText = (showDetail ? (displayName + ":[视频]") : tickerText);
			notification.tickerText = tickerText;
			LegacyNotification.setLatestEventInfo(notification, context, showDetail?displayName:context.getResources().getString(R.string.app_name), (showDetail?"[视频]":tickerText),
					contentIntent);
			downloadMedia3(sessionId, context, senderName,
					messageModel.getSessionId(), receiverTime, messageId,
					mediaType, messageModel);
			break;
		case 3:
			tickerText = (showDetail ? (displayName + ":[语音]") : tickerText);
			notification.tickerText = tickerText;
			LegacyNotification.setLatestEventInfo(notification, context, showDetail?displayName:context.getResources().getString(R.string.app_name), (showDetail?"[语音]":tickerText),
					contentIntent);
			downloadMedia3(sessionId, context, senderName,
					messageModel.getSessionId(), receiverTime, messageId,
					mediaType, messageModel);
			break;
		case 5:
			tickerText = (showDetail ? (displayName + ":[文件]") : tickerText);
			notification.tickerText = tickerText;
			LegacyNotification.setLatestEventInfo(notification, context, showDetail?displayName:context.getResources().getString(R.string.app_name), (showDetail?"[文件]":tickerText),
					contentIntent);
			broadcastMessage(context, senderName, messageModel,
					messageModel.getSessionId(), receiverTime, status);
			break;
		case 6:
			tickerText = (showDetail ? (displayName + ":[地图]") : tickerText);
			notification.tickerText = tickerText;
			LegacyNotification.setLatestEventInfo(notification, context, showDetail?displayName:context.getResources().getString(R.string.app_name), (showDetail?"[地图]":tickerText),
					contentIntent);
			downloadMedia3(sessionId, context, senderName,
					messageModel.getSessionId(), receiverTime, messageId,
					this.mediaType, messageModel);
			break;
		}
		// Posted to the handler with a 400 ms delay; that task, not this method, calls notify.
		handler.postDelayed(new NotificationSoundTask(this, context, sessionType, sessionId, soundStatus, senders, notification, vibrateStatus), 400);
	}

	/**
	 * Resolves or creates the local chat id. For status 0 it inserts the message once and
	 * notifies; for any other status it updates the stored message's status. Message types other
	 * than 0 and 1 get no chat id and do nothing.
	 */
	public void storeMessage(Context context, MsgController msgController,
			MsgDbDao msgDao, ContactNameResolver contactDao, int messageType,
			int sessionType, int status, MessageModel messageModel,
			String content, String sessionId, String messageId, String mediaId,
			int mediaType, String senderName, String telnum, String mPhoneNum,
			String[] senders, ArrayList recipients, long receiverTime) {
		String list_sendee = null, name2 = null;
		// name2, the display name for the notification and for multi-sender rows, prefers the
		// group member record's location, then the message store's name, the contact resolver and
		// finally the number. Only a null store name falls back; an empty one is kept.
		CallRecord recordModel = ContactGroupManager.getInstance()
				.getContactById(context, sessionId, messageModel.getWho());
		if(recordModel != null){
			name2 = recordModel.getLocation();
			if(TextUtils.isEmpty(name2)){
				name2 = messageModel.getWho();
			}
			Log.i("Tobrin", "sendName = " + name2);
		} else {
			name2 = msgDao.getNameForNumber(messageModel.getWho());
			if (name2 == null) {
				name2 = contactDao.lookupNameFallback(messageModel.getWho());
				if (TextUtils.isEmpty(name2)) {
					name2 = messageModel.getWho();
				}
			}
		}

		MessageDatabase mdIntance = MessageDatabase.getInstance();
		// Type 0 looks up an existing chat id; type 1 gets or creates one from the session, names,
		// content and senders.
		switch (messageType) {
		case 0:
			list_sendee = msgDao.getChatId(messageModel.getWho(), sessionId,
					sessionType, 0);
			break;
		case 1:
			list_sendee = mdIntance.getOrCreateChatId(context, sessionId,
					senderName, name2, content, senders, messageType, status,
					sessionType, 0, receiverTime, messageModel, recipients, contactDao);
			break;
		}

		if (list_sendee != null) {
			// The shared model is rewritten with this message's chat id, content, status and media
			// before the insert or broadcast.
			messageModel.setSessionId(list_sendee);
			messageModel.setContent(content);
			messageModel.setMsgType(1);
			messageModel.setReadType(0);
			messageModel.setMsgStatus(status);
			messageModel.setCategory(mediaType);
			messageModel.setMediaContent(mediaId);
			if (status == 0) {
				// The database check on message id, chat id and message time catches repeats that
				// have already left the in-memory key list.
				int cursor = msgDao.getMessageCountByMessageIdSessionIdTime(
						messageId, list_sendee + "", messageModel.getTime()
								+ "");
				if (cursor > 0) {
					AppLogger.writeLogToFile(context, "imp", AppLogger
							.formatLogInfo(2, "", "数据去重成功\n消息内容\n" + content
									+ "\n日志\n messageCount= " + cursor
									+ " messageId= " + messageId + " sessionId= "
									+ sessionId));
				} else {
					String id = null;
					// A single-sender message is inserted without name2; with several senders,
					// name2 is stored with it.
					if (senders.length == 1) {
						id = msgDao.insertMessageSingle(messageModel, null);
					} else {
						id = msgDao.insertMessageSingle(messageModel, name2);
					}

					// A null id skips the receipt and the notification and only logs.
					if (id != null) {
						// The receipt runs synchronously, and only when the push's receiver equals
						// the saved own number and a message id exists; a null own number
						// therefore sends no receipt.
						if (telnum != null && telnum.equals(mPhoneNum)
								&& !TextUtils.isEmpty(messageId)) {
							new ReceiptUpdater(telnum, messageId, context)
									.run();
						}
						showNotification(context, msgController, msgDao,
								contactDao, messageType, sessionType, status,
								messageModel, content, sessionId, messageId,
								mediaId, mediaType, senderName, telnum,
								mPhoneNum, senders, recipients, receiverTime, name2, list_sendee);
					} else {
						AppLogger.writeLogToFile(context, "imp", AppLogger
								.formatLogInfo(2, "", "信息解析出错\n消息内容\n" + content
										+ "\n日志\n id= " + id));
					}
				}
			} else {
				if (telnum != null && telnum.equals(mPhoneNum)
						&& !TextUtils.isEmpty(messageId)) {
					new ReceiptUpdater(telnum, messageId, context).run();
				}
				// Status pushes update the stored row by message id; only a result other than -1
				// broadcasts, with receiverTime -1.
				int id = msgDao.updateMessageStatusByMessageId(messageId, status);
				if (id != -1) {
					Log.d("Tobrin", "status:" + status + " messageId:"
							+ messageId + " id:" + id);
					broadcastMessage(context, senderName, messageModel,
							list_sendee, -1, status);
				}
			}
		}
	}
}
