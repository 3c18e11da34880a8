package com.rallevel.vxin.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's contacts and call log providers (com.android.contacts, call_log), which
 * Robolectric lacks: phone rows and calls kept in memory. The start installs it empty, as a new phone's.
 */
public class PhoneBook extends ContentProvider {

	private final List<Object[]> phones = new ArrayList<>();
	private final List<Object[]> calls = new ArrayList<>();
	/** Display names of the contacts, by id (a raw contact stands for its contact). */
	private final Map<Long, String> names = new HashMap<>();

	public static PhoneBook install() {
		ProviderInfo info = new ProviderInfo();
		info.authority = "com.android.contacts;call_log";
		return Robolectric.buildContentProvider(PhoneBook.class).create(info).get();
	}

	/** A contact with one number; its id follows the ones before it. */
	public PhoneBook add(String name, String number) {
		long id = names.size() + 1;
		names.put(id, name);
		phones.add(new Object[] { name, number, 0, id, sortKey(name), "", "" });
		return this;
	}

	/**
	 * The sort key a phone gives a name: each Chinese character as its reading and then itself
	 * ("ZHANG 张 SAN 三"), so it sorts among Latin names; other text as it is.
	 */
	private static String sortKey(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder key = new StringBuilder();
		for (char ch : name.toCharArray()) {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch);
			if (readings == null || readings.length == 0) {
				key.append(ch);
				continue;
			}
			if (key.length() > 0 && key.charAt(key.length() - 1) != ' ') {
				key.append(' ');
			}
			key.append(readings[0].replaceAll("[0-9]", "").toUpperCase()).append(' ').append(ch).append(' ');
		}
		return key.toString().trim();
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
			return project(rows(new String[] { "_id", "number", "date", "type", "duration", "name" }, calls, selection, args,
					sort), projection);
		}
		return project(rows(new String[] { "display_name", "data1", "photo_id", "contact_id", "sort_key", "account_name",
				"account_type" }, phones, selection, args, sort), projection);
	}

	/**
	 * The rows whose column a selection "column=?" names holds the argument; all rows for another selection.
	 * They come in the order asked ("column asc" or "column desc"): text without regard to case, numbers by value.
	 */
	private static MatrixCursor rows(String[] columns, List<Object[]> rows, String selection, String[] args, String sort) {
		int col = selection == null ? -1 : Arrays.asList(columns).indexOf(selection.split("=")[0].trim());
		MatrixCursor c = new MatrixCursor(columns);
		List<Object[]> sorted = new ArrayList<>(rows);
		String[] order = sort == null ? new String[0] : sort.trim().split("\\s+");
		int by = order.length == 0 ? -1 : Arrays.asList(columns).indexOf(order[0]);
		if (by >= 0) {
			Comparator<Object[]> cmp = (a, b) -> a[by] instanceof Number && b[by] instanceof Number
					? Long.compare(((Number) a[by]).longValue(), ((Number) b[by]).longValue())
					: String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a[by]), String.valueOf(b[by]));
			sorted.sort(order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? cmp.reversed() : cmp);
		}
		for (Object[] row : sorted) {
			if (col < 0 || String.valueOf(row[col]).equals(args[0])) {
				c.addRow(row);
			}
		}
		return c;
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

	/**
	 * A raw contact gets the next contact id; a data row of it names it (vnd.android.cursor.item/name,
	 * display name data1 or given name data2) or adds a number (phone_v2, data1).
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uri.getPath().startsWith("/raw_contacts")) {
			long id = names.size() + 1;
			names.put(id, null);
			return ContentUris.withAppendedId(uri, id);
		}
		long id = values.getAsLong("raw_contact_id");
		String mime = values.getAsString("mimetype");
		if ("vnd.android.cursor.item/name".equals(mime)) {
			names.put(id, values.containsKey("data1") ? values.getAsString("data1") : values.getAsString("data2"));
		} else if ("vnd.android.cursor.item/phone_v2".equals(mime)) {
			phones.add(new Object[] { names.get(id), values.getAsString("data1"), 0, id, sortKey(names.get(id)), "", "" });
		}
		return ContentUris.withAppendedId(uri, phones.size());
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
