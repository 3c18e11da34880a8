/*
 * Process-wide singleton that reads and writes the device SMS store and contacts through the
 * ContentResolver. init2 must run before getInstance, which throws otherwise, and the first
 * Context passed is kept for all later queries. Thread lists are not returned: they are pushed to
 * a Handler as message 301, with the list under key "sms". Message lists and contacts are returned
 * directly. Every while loop over a cursor here stops once the cancelled flag is set, so one
 * setCancelled(true) cuts short any load in progress for all callers sharing this instance.
 */
package com.rallevel.vxin.systemsms.provider;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.rallevel.vxin.systemsms.bean.SmsContent;
import com.rallevel.vxin.systemsms.bean.SmsInfoParcelable;
import com.rallevel.vxin.systemsms.bean.SysMmsSmsThreadBean;
import com.rallevel.vxin.utils.DateUtils2;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.logger.AppLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmsRepository {
	/**
	 * Set only by init2 and null until then.
	 */
	private static SmsRepository instance;
	private Context context;
	/**
	 * Checked after each row by every cursor loop. Callers clear it before a load and set it to
	 * stop a load early.
	 */
	private boolean cancelled = false;
	/**
	 * Maps the recipient ids stored in the threads table to raw address strings; see
	 * getAddressById.
	 */
	private static Uri CANONICAL_ADDRESSES_URI = Uri.parse("content://mms-sms/canonical-addresses");

	private SmsRepository(Context context) {
		this.context = context;
	}

	public static SmsRepository getInstance() {
		if (instance == null) {
			throw new RuntimeException("please first call init(c)");
		}
		return instance;
	}

	/**
	 * Returns the display name of the last contact row whose number equals the given number with
	 * spaces removed. Returns null when the number fails StringUtils3.isPhoneNumber or nothing
	 * matches. The match is exact string equality, so a number stored as "138 0013 8000" is not
	 * found for "13800138000".
	 */
	private String getContactName(String number) {
		String name = null;
		if (StringUtils3.isPhoneNumber(number)) {
			ContentResolver cr = context.getContentResolver();
			String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
			Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection,
					new String[] { number.replace(" ", "") }, null);
			if (pCur != null) {
				while (pCur.moveToNext() && !cancelled) {
					name = pCur.getString(pCur.getColumnIndex("display_name"));
				}
				pCur.close();
			}
		}
		return name;
	}

	@TargetApi(19)
	private List<SmsInfoParcelable> loadMessages(long threadId, String sort) {

		AppLogger.logInfo("cz", "");
		Cursor cur = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, "thread_id = " + threadId, null, "date" + sort);
		List<SmsInfoParcelable> catchList = new ArrayList<SmsInfoParcelable>();
		if (cur != null) {
			while (cur.moveToNext() && !cancelled) {
				String address = cur.getString(cur.getColumnIndex("address"));
				String body = cur.getString(cur.getColumnIndex("body"));
				int type = cur.getInt(cur.getColumnIndex("type"));
				long date = cur.getLong(cur.getColumnIndex("date"));
				int status = cur.getInt(cur.getColumnIndex("status"));
				int read = cur.getInt(cur.getColumnIndex("read"));
				String[] times = formatDate(date);
				// For example, formatDate giving "03-05" yields "03月05日".
				String time = times[0].replace("-", "月") + "日";
				String smstime = times[1];
				catchList.add(new SmsInfoParcelable(0, body, address, time, smstime, status, threadId, "", type));
			}
			cur.close();
		}
		return catchList;
	}

	@TargetApi(19)
	private List<SysMmsSmsThreadBean> loadThreads(String order, final Handler handler) {
		Uri uri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
		Cursor cur = context.getContentResolver().query(uri, null, null, null, order);
		List<SysMmsSmsThreadBean> threadList = new ArrayList<SysMmsSmsThreadBean>();
		int count = 0;
		if (cur != null) {
			while (cur.moveToNext() && !cancelled) {
				count++;
				long threadId = cur.getLong(cur.getColumnIndex("_id"));
				int messageCount = cur.getInt(cur.getColumnIndex("message_count"));
				long addressId = cur.getLong(cur.getColumnIndex("recipient_ids"));
				String lastMsg = cur.getString(cur.getColumnIndex("snippet"));
				long date = cur.getLong(cur.getColumnIndex("date"));
				int unread = (int) cur.getLong(cur.getColumnIndex("read"));
				String[] times = formatDate(date);
				// The label starts as HH:mm and stays so when the day gap from DateUtils2 is zero
				// or below. A gap of 1 becomes the word for yesterday, 2 the word for the day
				// before yesterday, and larger gaps the MM-dd string.
				String fasle = times[1];
				long days = DateUtils2.daysBetween(DateUtils2.formatMillis(date, " yyyy/MM/dd"), DateUtils2.formatNow(" yyyy/MM/dd"));
				if (days == 1) {
					fasle = "昨天";
				}
				if (days == 2) {
					fasle = "前天";
				}
				if (days > 2) {
					fasle = times[0];
				}
				String contact = getAddressById(addressId);
				threadList.add(new SysMmsSmsThreadBean(threadId, addressId, messageCount, unread, lastMsg, contact, fasle));
				// hand the loaded threads over in batches of 20
				if (count % 20 == 0) {
					// Each message carries the same list object, holding every thread read so far
					// rather than just the last 20. With 45 threads the handler receives it at 20,
					// at 40 and, after the loop, at 45.
					sendSmsList(handler, (ArrayList)threadList);
				}
			}
			// This final delivery happens whenever the cursor is non-null, even for zero rows or
			// after cancellation, so the handler also sees partial lists.
			sendSmsList(handler, (ArrayList)threadList);
			cur.close();
		}
		return null;
	}

	/**
	 * Creates the singleton once; later calls with another Context are ignored. There is no
	 * synchronization here.
	 */
	public static void init2(Context c) {
		if (instance == null) {
			instance = new SmsRepository(c);
		}
	}

	/**
	 * Wraps the list as message 301 under key "sms", the code and key that SmsBinderHandler reads.
	 */
	private void sendSmsList(Handler handler, ArrayList<SysMmsSmsThreadBean> threadList) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		msg.what = 301;
		bundle.putParcelableArrayList("sms", threadList);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Records one outgoing part in the SMS provider as type 2, the sent box, stamped with the
	 * current time and marked unread.
	 */
	private void saveSentSms(String address, String body) {
		ContentValues values = new ContentValues();
		values.put("date", System.currentTimeMillis());
		values.put("read", 0);
		values.put("type", 2);
		values.put("address", address);
		values.put("body", body);
		context.getContentResolver().insert(Uri.parse("content://sms"), values);
	}

	/**
	 * Splits a millisecond timestamp into day and clock strings in the default time zone; for
	 * example, 5 March at 14:07 gives {"03-05", "14:07"}. New formatters are made on each call, so
	 * no SimpleDateFormat state is shared.
	 */
	private final String[] formatDate(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
		Date dateTime = new Date(date);
		return new String[] { formatter.format(dateTime), timeFormatter.format(dateTime) };
	}

	/**
	 * Turns a recipient id into a display string: column 1 of the matching canonical-addresses
	 * row, replaced by the contact name when one is found. Returns an empty string when no row
	 * matches.
	 */
	private String getAddressById(long id) {
		Cursor cursor = context.getContentResolver().query(CANONICAL_ADDRESSES_URI, null, "_id = " + id, null, null);
		String result = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(1);
				String contactName = getContactName(result);
				if (contactName != null) {
					result = contactName;
				}
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * The spaces around " asc " make the order clause read "date asc ".
	 */
	public List<SmsInfoParcelable> getMessages(long threadId) {
		return loadMessages(threadId, " asc ");// 查询一个会话的详细信息，正序排列
	}

	public List<SysMmsSmsThreadBean> getThreads(Handler handler) {
		// Results arrive as handler message 301; the list returned here is null.
		return loadThreads("date desc", handler);// 查询会话列表
	}

	/**
	 * Reads only the newest SMS overall and keeps it only if it belongs to threadId. Otherwise the
	 * list comes back empty. The address is stored through setBody and the body through
	 * setAddress.
	 */
	@TargetApi(19)
	public List<SmsInfoParcelable> getLatestMessage(Long threadId) {
		List<SmsInfoParcelable> messages = new ArrayList<SmsInfoParcelable>();
		Cursor cur = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, null, null, "date desc LIMIT 1");
		if (cur != null) {
			while (cur.moveToNext() && !cancelled) {
				SmsInfoParcelable info = new SmsInfoParcelable();
				// Boxing the column value lets equals compare it with the Long argument; a null
				// threadId never matches, which gives an empty list.
				if (Long.valueOf(cur.getLong(cur.getColumnIndex("thread_id"))).equals(threadId)) {
					String address = cur.getString(cur.getColumnIndex("address"));
					String body = cur.getString(cur.getColumnIndex("body"));
					int type = cur.getInt(cur.getColumnIndex("type"));
					long date = cur.getLong(cur.getColumnIndex("date"));
					int status = cur.getInt(cur.getColumnIndex("status"));
					String[] times = formatDate(date);
					info.setTime(times[0].replace("-", "月") + "日");
					info.setDate(times[1]);
					info.setBody(address);
					info.setAddress(body);
					info.setType(type);
					info.setDirection(status);
					messages.add(info);
				}
			}
			cur.close();
		}
		return messages;
	}

	public List<SysMmsSmsThreadBean> getLatestThreads(Handler handler) {
		// The limit rides inside the sort-order string, as in getLatestMessage, so at most one
		// thread is read and delivered as message 301.
		return loadThreads("date desc  LIMIT 1", handler);
	}

	/**
	 * Splits the body into SMS-sized parts and sends each with no sent or delivery intents,
	 * writing each part as its own sent row. The lock serializes concurrent sends on this
	 * instance; a null body sends nothing.
	 */
	public void sendSms(String address, String body) {
		synchronized (this) {
			if (body != null) {
				SmsManager sm = SmsManager.getDefault();
				List<String> parts = sm.divideMessage(body);
				for (String part : parts) {
					sm.sendTextMessage(address, null, part, null, null);
					saveSentSms(address, part);
				}
			}
		}
	}

	@TargetApi(19)
	public void deleteThread(long threadId) {
		// Deletes every SMS row of the thread; the id is concatenated into the selection.
		context.getContentResolver().delete(Telephony.Sms.CONTENT_URI, "thread_id = " + threadId, null);
	}

	/**
	 * Shared by all users of the singleton: true stops running loops at their next row, and false
	 * must be set before a new load starts.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * Lists every contact phone row that passes isPhoneNumber, storing the display name through
	 * setAddress and the number through setBody.
	 */
	public ArrayList<SmsContent> getContacts() {
		ArrayList<SmsContent> contacts = new ArrayList<SmsContent>();
		Cursor cur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		if (cur != null) {
			while (cur.moveToNext() && !cancelled) {
				SmsContent contact = new SmsContent();
				String number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (StringUtils3.isPhoneNumber(number)) {
					contact.setAddress(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
					contact.setBody(number);
					contacts.add(contact);
				}
			}
			cur.close();
		}
		return contacts;
	}
}
