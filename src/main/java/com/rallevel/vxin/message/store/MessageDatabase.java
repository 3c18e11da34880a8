/*
 * Process-wide singleton over the message SQLite database, sharing one connection under a
 * reference count. openDatabase opens the helper's writable database only on the first of nested
 * opens. closeDatabase closes it only when the count returns to zero, so each method here that
 * opens calls closeDatabase once afterward. The class counts messages from a given detail onward,
 * creates a session row when an incoming message starts a chat, searches text messages with their
 * senders' names, deletes all message tables, and finds the most recent session.
 */
package com.rallevel.vxin.message.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.message.group.SessionInfo;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.db.MessageDBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.quasatro.ngn.NgnApplication;

public class MessageDatabase {
	/**
	 * Set once by init. When init was never called, getInstance builds a MessageDBHelper over the
	 * global context.
	 */
	private static SQLiteOpenHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Number of outstanding opens: the database is opened when the count goes from 0 to 1 and
	 * closed when it goes from 1 to 0.
	 */
	private AtomicInteger openCount = new AtomicInteger();
	public static MessageDatabase instance;

	private MessageDatabase() {
	}

	public synchronized static MessageDatabase getInstance() {

		if (instance == null) {
			init(new MessageDBHelper(GlobalContext.getContext()));
		}
		return instance;
	}

	/**
	 * Only the first call takes effect; once an instance exists, a later helper is ignored.
	 */
	public synchronized static void init(SQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new MessageDatabase();
			dbHelper = helper;
		}
	}

	/**
	 * Counts the session's rows whose detail_time is at or after that of the given detail, the
	 * detail itself included. With times 10, 20 and 30 and the detail at 20, the result is 2. If
	 * no detail has that id, the subquery yields NULL, nothing compares true and the count is 0.
	 * An exception also yields 0.
	 */
	public int countMessagesSince(String session_id, String detail_id) {
		Cursor cur = null;
		int count = 0;
		StringBuffer sql = new StringBuffer();
		sql.append("select count(*) from tb_message_detail").append(" where detail_session_id =?")
				.append(" and detail_time >=")
				.append("(select detail_time from tb_message_detail")
				.append(" where detail_id=?)");
		SQLiteDatabase db = openDatabase();
		try {

			HashMap<String, String> msgInfo = new HashMap<String, String>();
			cur = db.rawQuery(sql.toString(), new String[] { session_id, detail_id });
			if (cur != null) {
				// count(*) returns a single row, so this loop reads it once.
				while (cur.moveToNext()) {
					count = cur.getInt(0);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
				cur = null;
			}
			closeDatabase();
		}
		return count;
	}

	/**
	 * 新增消息记录
	 *
	 */
	public String getOrCreateChatId(Context context, String msgId, String who, String strPhones,
			String content, String[] phonenums, int msgType, int isSend, int session_class,
			int channel, long milSeconds, MessageModel msg, ArrayList phoneNums,
			ContactNameResolver cnr) {
		// The chat lookup uses the model's sender, not the who argument, which only becomes the
		// session name.
		String who_real = msg.getWho();

		String chatId = MsgDbDao.getInstance().getChatId(who_real, msgId, session_class, channel);

		// Only an incoming message (isSend 0) of type 1 can create a session. Any other message
		// returns null when no chat exists.
		if (chatId == null) {
			if (msgType == 1 && isSend == 0) {
				// The lookup is repeated under the instance lock so that two threads handling the
				// same message cannot both insert a session.
				synchronized (this) {
					chatId = MsgDbDao.getInstance().getChatId(who_real, msgId, session_class,
							channel);
					// A milSeconds of 0 or 1 skips creation, and null is returned.
					if (chatId == null && milSeconds != 0 && milSeconds != 1) {
						ArrayList<ContactModel> userInfolist = new ArrayList<ContactModel>();
						// phoneNums must hold Strings. Each becomes a contact named by
						// lookupNameFallback, or by the number itself when no name is found.
						for (String phoneNum : (ArrayList<String>) phoneNums) {
							ContactModel model = new ContactModel();
							model.setPhoneNum(phoneNum);
							String display_name = cnr.lookupNameFallback(phoneNum);
							if (display_name == null) {
								display_name = phoneNum;
							}
							model.setName(display_name);
							userInfolist.add(model);
						}

						MessageSessionModel msgDetail = new MessageSessionModel();
						msgDetail.setChannel(channel);
						msgDetail.setNewTime(msg.getTime());
						msgDetail.setSessionClass(session_class);
						msgDetail.setContact(userInfolist);
						msgDetail.setName(who);
						// A one-to-one session (class 0 with exactly one number) previews the bare
						// content. Any other session prefixes the content with strPhones and a
						// colon, as in "A:hi".
						if (session_class == 0
								&& phonenums.length == 1) {
							msgDetail.setNewContent(content);
						} else {
							msgDetail.setNewContent(strPhones + ":" + content);
						}
						msgDetail.setSessionId(msgId);
						// The new session is stored under msgId. A null return means the insert
						// failed; it is logged and returned as is.
						chatId = MsgDbDao.getInstance().insertMessageFirst(msgDetail,
								AppConfig.getPhone(context));
						Log.i("", "----------------------添加后chatid=" + chatId);
						if (chatId == null) {
							Log.i("Orlan",
									"chatId==null 插入出错");

						}
					}
				}

			}
		}

		return chatId;
	}

	/**
	 * 查询消息详情
	 *
	 * @return 返回list
	 */
	public ArrayList searchSessions(String keyWorks) {
		ArrayList lstSession = new ArrayList();
		// A null or empty keyword returns an empty list without touching the database.
		if (keyWorks == null || "".equals(keyWorks)) {
			return lstSession;
		}
		// Only category '0' details match. The keyword is bound as %keyword%, so any % or _ inside
		// it also acts as a LIKE wildcard.
		String sql = "select m.*,d.detail_id,d.detail_content,d.detail_who,d.detail_time from tb_message_session m,tb_message_detail d where m._id=d.detail_session_id and d.detail_category='0' and detail_content like ?";
		SQLiteDatabase db = MessageDatabase.getInstance().openDatabase();
		Cursor cursor = null;
		Cursor cursorContact = null;
		Map<String, String> map = new HashMap<String, String>();
		try {
			cursor = db.rawQuery(sql, new String[] { "%" + keyWorks + "%" });

			if (cursor != null) {

				while (cursor.moveToNext()) {
					// Each matching detail yields its own SessionInfo, so a session with several
					// hits appears once per hit.
					SessionInfo model = new SessionInfo();

					model.setId(cursor.getString(cursor.getColumnIndex("_id")));
					model.setThreadId(cursor.getInt(cursor.getColumnIndex("session_thread_id")));
					model.setSessionId(cursor.getString(cursor
							.getColumnIndex("session_session_id")));
					model.setName(cursor.getString(cursor.getColumnIndex("session_name")));

					List<ContactModel> contacts = MsgDbDao.getInstance().getContactsBySessionId(db,
							model.getId() + "");
					model.setContact(contacts);
					String content = cursor.getString(cursor.getColumnIndex("detail_content"));
					model.setNewContent(content);

					model.setChannel(cursor.getInt(cursor.getColumnIndex("session_channel")));
					model.setNewTime(cursor.getLong(cursor.getColumnIndex("detail_time")));
					model.setSessionClass(cursor.getInt(cursor.getColumnIndex("session_class")));
					model.setWho(cursor.getString(cursor.getColumnIndex("detail_who")));
					model.setDetailId(cursor.getString(cursor.getColumnIndex("detail_id")));

					lstSession.add(model);
					// The map serves as a set of distinct session ids for the contacts query
					// below.
					map.put(model.getId() + "", "");
				}
			}

			// 排序
			Collections.sort(lstSession, new SessionTimeComparator());
			// Ids are joined with commas and the trailing one is dropped, so ids 3 and 7 give
			// "3,7" in HashMap order. With no ids the string is empty.
			StringBuffer sesstionBuffer = new StringBuffer();
			for (String key : map.keySet()) {
				sesstionBuffer.append(key + ",");
			}
			String inStr = sesstionBuffer.substring(0,
					sesstionBuffer.length() > 0 ? (sesstionBuffer.length() - 1) : 0);
			Map<String, String> mapContanct = new HashMap<String, String>();

			cursorContact = db.rawQuery(
					"select contacts_session_id,contacts_address,contacts_name "
							+ "from tb_message_contacts " + "where contacts_session_id in("
							+ inStr + ")", null);

			String fields[] = cursorContact.getColumnNames();
			Log.i("", "==========tb_message_contacts-columnSzie=：" + fields.length + "\n\r");
			if (cursorContact != null && cursorContact.getCount() > 0) {
				while (cursorContact.moveToNext()) {

					StringBuffer value = new StringBuffer();
					// The key is session id, "_" and contact address, such as "3_A", which matches
					// the id-and-sender key used when prefixing below.
					mapContanct.put(cursorContact.getString(0) + "_" + cursorContact.getString(1),
							cursorContact.getString(2));
					for (String field : fields) {

						value.append(field + "="
								+ cursorContact.getString(cursorContact.getColumnIndex(field))
								+ ",");
					}
					Log.i("", "==========tb_message_contacts：" + value.toString() + "\n\r");
				}

			}

			// 添加发件人信息
			SharedPreferences preferences = NgnApplication.getContext().getSharedPreferences(
					"httpwmmp_preferences", Context.MODE_PRIVATE);
			// The user's own number, or an empty string when it is not stored.
			String phone = preferences.getString("sp_phone", "");

			for (MessageSessionModel t : (ArrayList<MessageSessionModel>) lstSession) {
				SessionInfo sessionInfo = (SessionInfo) t;
				String name = mapContanct.get(t.getId() + "_" + sessionInfo.getWho());
				// A known sender gets its name and a full-width colon as a prefix, as in "Li：hi".
				// An unknown sender gets "我：" when it is the user's own number, and no prefix
				// otherwise.
				String preStr = (name == null) ? "" : name + "：";
				preStr = preStr.equals("") ? ((phone != null && phone.equals(sessionInfo.getWho())) ? "我："
						: preStr)
						: preStr;
				t.setNewContent(preStr + t.getNewContent());
			}
		} catch (Exception e) {
			Log.e("", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			if (cursorContact != null) {
				cursorContact.close();
				cursorContact = null;
			}
			MessageDatabase.getInstance().closeDatabase();
		}
		return lstSession;
	}

	/**
	 * Nested calls share one database handle; only the first call since the last full close opens
	 * it.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		if (openCount.incrementAndGet() == 1) {
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * Each call must follow an openDatabase call; the handle is closed only when the count returns
	 * to zero.
	 */
	public synchronized void closeDatabase() {
		if (openCount.decrementAndGet() == 0) {
			database.close();
		}
	}

	/**
	 *
	 *
	 * 删除所有消息
	 */
	public String deleteAllSessions() {
		SQLiteDatabase db = openDatabase();
		String returnId = null;

		StringBuffer ids = new StringBuffer();
		StringBuffer tmp_ids = new StringBuffer();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select _id from tb_message_session", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String id = cursor.getString(0);
					ids.append(id).append(",");
					tmp_ids.append("'" + id + "'").append(",");
				}
				// returnId is the comma-joined session ids, such as "1,2,5", or null when there
				// were no sessions.
				if (ids.length() > 0) {
					returnId = ids.substring(0, ids.length() - 1);
					tmp_ids.substring(0, tmp_ids.length() - 1);

				}
				Log.i("", "-----------------------------------sessionids=" + returnId);
				// Sessions, details and contacts are all cleared, even when the session table was
				// already empty.
				db.execSQL("delete from tb_message_session");
				db.execSQL("delete from tb_message_detail");
				db.execSQL("delete from tb_message_contacts");

				Log.i("", "-------------------------------消息删除完成");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			closeDatabase();
		}
		return returnId;
	}

	public String getLatestSessionId() {
		String sessionId = null;
		SQLiteDatabase db = openDatabase();
		// Sorted by session_new_time, newest first; the loop keeps only the first row and returns
		// null when the table is empty.
		Cursor cur = db.rawQuery("select _id from tb_message_session order by session_new_time desc", null);

		if(cur != null)
		{
			while (cur.moveToNext()) {
				sessionId = cur.getString(0);
				break;
			}
			cur.close();
		}

		closeDatabase();
		return sessionId;
	}
}
