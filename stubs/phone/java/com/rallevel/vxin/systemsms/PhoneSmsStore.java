package com.rallevel.vxin.systemsms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's SMS store (content://sms, content://mms-sms), which Robolectric lacks, and an
 * empty contacts provider: SMS rows in memory, one thread per address. The start installs it empty, as a
 * new phone's (with PhoneBook after it for the contacts).
 */
public class PhoneSmsStore extends ContentProvider {
	private SQLiteDatabase db;

	public static PhoneSmsStore install() {
		ProviderInfo info = new ProviderInfo();
		info.authority = "sms;mms-sms;com.android.contacts";
		return Robolectric.buildContentProvider(PhoneSmsStore.class).create(info).get();
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table sms(_id integer primary key autoincrement, thread_id integer, address text, body text, type integer, date integer, status integer default -1, read integer default 0)");
		db.execSQL("create table canonical_addresses(_id integer primary key autoincrement, address text unique)");
		return true;
	}

	public long threadOf(String address) {
		Cursor c = db.rawQuery("select _id from canonical_addresses where address=?", new String[] { address });
		long id = c.moveToFirst() ? c.getLong(0) : -1;
		c.close();
		if (id < 0) {
			ContentValues v = new ContentValues();
			v.put("address", address);
			id = db.insert("canonical_addresses", null, v);
		}
		return id;
	}

	/** A message in the store, as the phone's SMS app would have put it (type 1 in, 2 out). */
	public void add(String address, String body, int type, long date) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("type", type);
		v.put("date", date);
		insert(Uri.parse("content://sms"), v);
	}

	private static String where(String selection) {
		return selection == null ? "" : " where " + selection;
	}

	private static String order(String sort) {
		return sort == null ? "" : " order by " + sort;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if ("com.android.contacts".equals(uri.getAuthority())) {
			return new MatrixCursor(new String[] { "display_name", "data1" });
		}
		if ("sms".equals(uri.getAuthority())) {
			String columns = projection == null ? "*" : String.join(", ", projection);
			if ("/inbox".equals(uri.getPath())) {
				// the inbox: received messages (type 1) only
				List<String> inbox = new ArrayList<>(Arrays.asList("1"));
				inbox.addAll(args == null ? Collections.emptyList() : Arrays.asList(args));
				selection = "type=?" + (selection == null ? "" : " and (" + selection + ")");
				args = inbox.toArray(new String[0]);
			}
			return db.rawQuery("select " + columns + " from sms" + where(selection) + order(sort), args);
		}
		String path = uri.getPath();
		if (path.startsWith("/threadID")) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id" });
			c.addRow(new Object[] { threadOf(uri.getQueryParameter("recipient")) });
			return c;
		}
		if (path.startsWith("/canonical-addresses")) {
			return db.rawQuery("select _id, address from canonical_addresses" + where(selection), args);
		}
		// conversations: one row per thread, newest message as snippet
		return db.rawQuery("select * from (select s.thread_id as _id, (select count(*) from sms x where x.thread_id=s.thread_id) as message_count,"
				+ " s.thread_id as recipient_ids, s.body as snippet, s.date as date, s.read as read from sms s"
				+ " where s.date=(select max(date) from sms y where y.thread_id=s.thread_id) group by s.thread_id)" + order(sort), null);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values.put("thread_id", threadOf(values.getAsString("address")));
		long id = db.insert("sms", null, values);
		Uri row = Uri.parse("content://sms/" + id);
		getContext().getContentResolver().notifyChange(row, null);
		return row;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("sms", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("sms", values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
