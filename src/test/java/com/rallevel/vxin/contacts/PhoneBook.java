package com.rallevel.vxin.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the phone's contacts and call log providers (com.android.contacts, call_log):
 * phone rows and calls kept in memory.
 */
public class PhoneBook extends ContentProvider {

	private final List<Object[]> phones = new ArrayList<>();
	private final List<Object[]> calls = new ArrayList<>();

	public static PhoneBook install() {
		ProviderInfo info = new ProviderInfo();
		info.authority = "com.android.contacts;call_log";
		return Robolectric.buildContentProvider(PhoneBook.class).create(info).get();
	}

	/** A contact with one number; its id follows the ones before it. */
	public PhoneBook add(String name, String number) {
		long id = phones.size() + 1;
		phones.add(new Object[] { name, number, 0, id, name, "", "" });
		return this;
	}

	/** A call of the system call log (type 1 in, 2 out, 3 missed). */
	public PhoneBook call(String number, int type, long date) {
		calls.add(new Object[] { (long) (calls.size() + 1), number, date, type, 30L, "" });
		return this;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if ("call_log".equals(uri.getAuthority())) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "number", "date", "type", "duration", "name" });
			for (Object[] row : calls) {
				c.addRow(row);
			}
			return project(c, projection);
		}
		MatrixCursor c = new MatrixCursor(new String[] { "display_name", "data1", "photo_id", "contact_id",
				"sort_key", "account_name", "account_type" });
		for (Object[] row : phones) {
			c.addRow(row);
		}
		return project(c, projection);
	}

	/** The rows with the asked columns, in the asked order. */
	private static Cursor project(MatrixCursor all, String[] projection) {
		if (projection == null) {
			return all;
		}
		MatrixCursor c = new MatrixCursor(projection);
		while (all.moveToNext()) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				int col = all.getColumnIndex(projection[i]);
				row[i] = col < 0 ? null : all.getString(col);
			}
			c.addRow(row);
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		if (!"call_log".equals(uri.getAuthority()) || args == null) {
			return 0;
		}
		int before = calls.size();
		int col = selection != null && selection.startsWith("_id") ? 0 : 1;
		calls.removeIf(r -> args[0].equals(String.valueOf(r[col])));
		return before - calls.size();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
