/*
 * Entry point for chat operations on one Context, using the shared MsgDbDao for local storage. It
 * toggles per-group sound and vibrate flags, and starts background tasks that send, download or
 * look up status. sendMessage always inserts the message row before anything else, so every later
 * task can find that row through the model's _id. Results come back through ChatCallback, either
 * from the tasks or directly when the device is offline. Send tasks reach back into this object
 * for dbDao and messageRequest_t.
 */
package com.callarix.message.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.task.GetOnlineStatus;
import com.rallevel.vxin.utils.net.NetUtil;

import java.util.HashMap;

public class MsgController {

	/**
	 * Package-private so the send tasks in this package can update rows through the same DAO.
	 */
	MsgDbDao dbDao;
	private Context mContext;

	public MsgController(Context context) {
		mContext = context;
		dbDao = MsgDbDao.getInstance();
		messageRequest_t = "";
	}

 
	/**
	 * 获取是否开启声音和震动的状态
	 * 
	 * @param groupId
	 * @return
	 */
	public HashMap getSoundAndVibrateStatus(String groupId) {
		// The map holds the two int values as stored, under the keys "soundStatus" and
		// "vibrateStatus".
		HashMap status = new HashMap();
		int soundValue = dbDao.getGroupSoundValue(groupId);
		int vibrateValue = dbDao.getGroupVibrateValue(groupId);
		status.put("soundStatus", soundValue);
		status.put("vibrateStatus", vibrateValue);
		return status;
	}

	/**
	 * 开启或关闭声音和震动
	 * 
	 * @param groupId
	 * @param opetation
	 *            0 sound ; 1 vibrate
	 * @return 0 关 1 开 -1 失败
	 */
	public int setSoundOrVibrateStatus(String groupId, int opetation) {
		// Stays -1, and nothing is written, when the operation is neither 0 nor 1, or when the
		// stored value is neither 0 nor 1.
		int status = -1;
		switch (opetation) {
		case 0:
			int soundValue = dbDao.getGroupSoundValue(groupId);
			// Toggles the flag: a stored 0 writes 1 and returns 1, and a stored 1 writes 0 and
			// returns 0.
			switch (soundValue) {
			case 0:// 关
				dbDao.updateGroupSoundByGroupID(groupId + "", 1);
				status = 1;
				break;
			case 1:// 开
				dbDao.updateGroupSoundByGroupID(groupId + "", 0);
				status = 0;
				break;
			}
			Log.d("Halvard", "test sound : " + soundValue + " : " + status);
			break;
		case 1:
			int vibrateValue = dbDao.getGroupVibrateValue(groupId);
			switch (vibrateValue) {
			case 0:
				dbDao.updateGroupVibrateByGroupID(groupId + "", 1);
				status = 1;
				break;
			case 1:
				dbDao.updateGroupVibrateByGroupID(groupId + "", 0);
				status = 0;
				break;
			}
			Log.d("Halvard", "test sound : " + vibrateValue + " : " + status);
			break;
		}
		return status;
	}

	public String messageRequest_t = "";

	/**
	 * 发送消息
	 * 
	 * @param model
	 *            消息实体
	 * @param sessionId
	 * @param chatId
	 *            会话id
	 * @param receiverNum
	 *            接收方号码
	 * @param callback
	 *            消息回调
	 */
	@SuppressLint("NewApi")
	public void sendMessage(MessageModel model, String sessionId, String chatId,
			String receiverNum, int sessionType, ChatCallback callback) {
		// Session type 0 inserts with null, and every other type inserts with the literal "我". The
		// returned row id goes onto the model so the task can update that row later.
		if (sessionType == 0) {
			String id = dbDao.insertMessageSingle(model, null);
			model.set_id(id);
			Log.e("新消息插入id = ", id + " " + model.getContent());
		} else {// 插入消息
			String id = dbDao.insertMessageSingle(model, "我");
			model.set_id(id);
			Log.e("新消息插入id = ", id + " " + model.getContent());
		}

		// The row is inserted before the connectivity check, so an offline send still leaves a
		// stored message. The offline branch only marks the model -1 and calls back at once.
		if (NetUtil.isConnected(mContext)) {
			// Category 0 is sent as text, and every other category goes through the media upload.
			if (model.getCategory() == 0) {
				new SendTextMessageTask(this, model, sessionId, chatId,
						sessionType, receiverNum, callback).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				new SendMediaMessageTask(this, model, sessionId, chatId,
						sessionType, receiverNum, callback).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
		} else {
			model.setMsgStatus(-1);
			CallbackModel back = new CallbackModel();
			back.setResultCode(-1);
			back.setDescription("失败");
			back.setResultData(model);
			callback.onResult(back);
		}

	}

	/**
	 * SendMediaMessageTask bumps this before each image compression and hands the new value to
	 * PicUtils.
	 */
	public static int random = 0;

	@SuppressLint("NewApi")
	public void downloadMedia(MessageModel model, String chatId,
			ChatCallback callback) {
		// Runs on the thread pool executor, so downloads run in parallel instead of queuing on the
		// serial default executor.
		new DownloadMediaTask(this, model, chatId, callback).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Deletes a chat session with its messages and contacts; the result data is a Long, -1 on
	 * failure.
	 */
	public void deleteChat(String chatId, ChatCallback callback) {
		new MsgChatHandler(mContext).deleteChat(chatId, callback);
	}

	/**
	 * 获取在线状态 并获取在线状态
	 * 
	 * @param sessionId
	 * @param callback
	 */
	@SuppressLint("NewApi")
	public void getContactOnlineStatus(String sessionId, ChatCallback callback) {
		// The session id is passed as the task's single execute parameter.
		new GetOnlineStatus(callback).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, sessionId);

	}

}
