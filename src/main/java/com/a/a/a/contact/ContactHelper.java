package com.a.a.a.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;

import com.evranor.group.util.StringUtil;
import com.app.portal.core.util.pinyin.PinyinUtil;
import com.app.portal.core.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads device contacts from the phone data table and maintains install_table, a local map from
 * phone number to p_name.
 */
public class ContactHelper {

	private static String[] rawContactColumns = { "raw_contact_id", "display_name", "data1", "data3", "data2", "account_name", "account_type", "data1" };
	/**
	 * Order matters: the number is read at index 1, the photo id at 2 and the contact id at 3.
	 */
	private static final String[] phoneColumns = { "display_name", "data1", "photo_id", "contact_id", "sort_key", "account_name", "account_type" };

	/**
	 * Returns the first contact whose normalized number or display name equals keyword exactly, or
	 * null when none does. Normalizing strips spaces, "-" and "+86", so "+86 138-0000-0000"
	 * becomes "13800000000".
	 */
	public static CallRecord findContact(Context context, String keyword) {
		CallRecord contact = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor contactCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, " sort_key asc");
		while (contactCursor.moveToNext()) {
			String name = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
			String number = contactCursor.getString(1);
			long contactId = contactCursor.getLong(3);
			if (number.contains(" ")) {
				number = number.replace(" ", "");
			}
			if (number.contains("-")) {
				number = number.replace("-", "");
			}
			if (number.contains("+86")) {
				number = number.replace("+86", "");
			}

			if (number.equals(keyword) || name.equals(keyword)) {
				contact = new CallRecord();
				contact.setName(contactId + "");
				contact.setLocation(name);
				contact.setRemark(number);
				return contact;
			}
		}
		if (null != contactCursor) {
			contactCursor.close();
		}
		return contact;
	}

	/**
	 * Builds one CallRecord per contact with a non-empty number. It holds the contact id, name,
	 * number, section letter, pinyin, initials and number key. callType is 1 when the number is in
	 * install_table.
	 */
	public static ArrayList loadContacts(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Map<String, String> installMap = loadInstalledMap(context);
		Cursor contactCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, " sort_key asc");
		ArrayList contactList = new ArrayList<CallRecord>();
		long lastId = -1;
		while (contactCursor.moveToNext()) {
			String name = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
			String number = contactCursor.getString(1);
			long contactId = contactCursor.getLong(3);
			CallRecord contact = new CallRecord();
			// 同一联系人只取第一个号码
			if (lastId == contactId) {
				continue;
			}
			if (number.contains(" ")) {
				number = number.replace(" ", "");
			}
			if (number.contains("-")) {
				number = number.replace("-", "");
			}
			if (number.contains("+86")) {
				number = number.replace("+86", "");
			}
			Iterator iterator = installMap.keySet().iterator();
			while (iterator.hasNext()) {
				if (number.equals((String) iterator.next())) {
					contact.setCallType(1);
					break;
				}
			}
			if (null == number || number.length() == 0) {
				lastId = contactId;
				continue;
			}
			contact.setName(contactId + "");
			contact.setLocation(name);
			contact.setRemark(number);
			if (StringUtil.isBlank(name)) {
				contact.setPackageName("#");
			} else {
				// The section is the first pinyin letter of the first character. A lowercase start
				// is upper-cased, an uppercase start is kept, and anything else or a blank name
				// gives "#".
				String nameS = PinyinUtil.toFirstLetter(name.substring(0, 1));
				char[] nameChar = nameS.toCharArray();
				if (nameChar != null && nameChar.length > 0) {
					if (nameChar[0] >= 'a' && nameChar[0] <= 'z') {
						contact.setPackageName(nameS.toUpperCase());
					} else if (nameChar[0] >= 'A' && nameChar[0] <= 'Z') {
						contact.setPackageName(nameS);
					} else {
						contact.setPackageName("#");
					}
				}
			}
			contact.setAppName(PinyinUtil.toPinyin(name));
			contact.setIconPath(PinyinUtil.toPinyinInitials(name));
			contact.setAddress(PinyinUtil.toNumberKey(name));
			contactList.add(contact);
			lastId = contactId;
		}
		if (null != contactCursor) {
			contactCursor.close();
		}

		return contactList;
	}

	/**
	 * Deletes the numbers in one IN clause, for example three numbers give "in(?,?,?)". A null or
	 * empty list does nothing.
	 */
	public static void removeInstalledPhones(Context context, ArrayList nums) {
		if (nums == null || nums.size() == 0) {
			return;
		}
		StringBuffer sql = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		Iterator iterator = nums.iterator();
		while (iterator.hasNext()) {
			String num = (String) iterator.next();
			args.add(num);
			// The comma is left off once the last number has been added.
			if (args.size() != nums.size()) {
				sql.append("?").append(",");
			} else {
				sql.append("?");
			}
		}
		InstallDatabaseHelper mHelper = InstallDatabaseHelper.getInstance(context);
		SQLiteDatabase db = mHelper.getDatabase();
		db.execSQL("delete from install_table where install_phone in(" + sql + ")", args.toArray());
		mHelper.close();
	}

	/**
	 * A number missing from pNameMap is stored with a null p_name.
	 */
	public static void saveInstalledPhones(Context context, ArrayList nums, Map pNameMap) {
		InstallDatabaseHelper mHelper = InstallDatabaseHelper.getInstance(context);
		SQLiteDatabase db = mHelper.getDatabase();
		Iterator iterator = nums.iterator();
		while (iterator.hasNext()) {
			String num = (String) iterator.next();
			db.execSQL("insert into install_table ( install_phone ,p_name) values (?,?)", new Object[] { num, (String) pNameMap.get(num) });
		}
		mHelper.close();

	}

	/**
	 * Returns only matches, and a blank keyword returns an empty list. An all-digit keyword
	 * matches part of a number. A keyword whose length StringUtil.urlEncode leaves unchanged
	 * matches initials or pinyin after upper-casing, or the name as given. Any other keyword
	 * matches the name with spaces removed.
	 */
	public static ArrayList searchContacts(Context context, String keyword) {
		ContentResolver resolver = context.getContentResolver();
		Cursor contactCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, " sort_key asc");
		long lastId = -1;
		ArrayList contactList = new ArrayList<CallRecord>();
		Map<String, String> installMap = loadInstalledMap(context);

		while (contactCursor.moveToNext()) {
			CallRecord contact = new CallRecord();
			long contactId = contactCursor.getLong(3);
			// 同一联系人只取第一个号码
			if (lastId == contactId) {
				continue;
			}
			long photoId = contactCursor.getLong(2);
			String lookUp = contactCursor.getString(contactCursor.getColumnIndex("sort_key"));
			String name = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
			String number = contactCursor.getString(1);
			// A contact with no display name is listed under its number.
			if (null == name) {
				name = number;
			}
			if (null == number || number.length() == 0) {
				lastId = contactId;
				continue;
			}
			if (number.contains(" ")) {
				number = number.replace(" ", "");
			}
			if (number.contains("-")) {
				number = number.replace("-", "");
			}
			if (number.contains("+86")) {
				number = number.replace("+86", "");
			}
			Iterator iterator = installMap.keySet().iterator();
			while (iterator.hasNext()) {
				if (number.equals((String) iterator.next())) {
					contact.setCallType(1);
					break;
				}
			}

			contact.setName(contactId + "");
			contact.setLocation(name);
			contact.setRemark(number);
			contact.setId("1");
			if (null == number || number.length() == 0) {
				lastId = contactId;
				continue;
			}
			contact.setName(contactId + "");
			contact.setLocation(name);
			contact.setRemark(number);
			String nameS = PinyinUtil.toFirstLetter(name.substring(0, 1));
			char[] nameChar = nameS.toCharArray();
			if (nameChar != null && nameChar.length > 0) {
				if (nameChar[0] >= 'a' && nameChar[0] <= 'z') {
					contact.setPackageName(nameS.toUpperCase());
				} else if (nameChar[0] >= 'A' && nameChar[0] <= 'Z') {
					contact.setPackageName(nameS);
				} else {
					contact.setPackageName("#");
				}
			}
			contact.setAppName(PinyinUtil.toPinyin(name));
			contact.setIconPath(PinyinUtil.toPinyinInitials(name));
			contact.setAddress(PinyinUtil.toNumberKey(name));
			contactList.add(contact);
			lastId = contactId;
		}

		if (null != contactCursor) {
			contactCursor.close();
		}
		ArrayList result = new ArrayList();
		if (!StringUtil.isBlank(keyword)) {
			String encoded = StringUtil.urlEncode(keyword);
			if (StringUtil.isDigits(keyword)) {
				Iterator iterator = contactList.iterator();
				while (iterator.hasNext()) {
					CallRecord c = (CallRecord) iterator.next();
					if (c.getRemark().contains(keyword)) {
						result.add(c);
					}
				}
			} else if (encoded.length() == keyword.length()) {
				String upperKeyword = keyword.toUpperCase();
				Iterator iterator = contactList.iterator();
				while (iterator.hasNext()) {
					CallRecord c = (CallRecord) iterator.next();
					if (c.getIconPath().contains(upperKeyword)) {
						result.add(c);
					} else if (c.getAppName() != null && c.getAppName().contains(upperKeyword)) {
						result.add(c);
					} else if (c.getLocation() != null && c.getLocation().contains(keyword)) {
						result.add(c);
					}
				}
			} else {
				Iterator iterator = contactList.iterator();
				while (iterator.hasNext()) {
					CallRecord c = (CallRecord) iterator.next();
					if (c.getLocation().replace(" ", "").contains(keyword)) {
						result.add(c);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Maps number to name in cursor order, keeping only numbers that pass StringUtil.isMobileNumber. A
	 * repeated number keeps its first position but takes the later name.
	 */
	public static Map getContactPhoneMap(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Map<String, String> installMap = loadInstalledMap(context);
		Cursor contactCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, " sort_key asc");

		long lastId = -1;

		Map nums = new LinkedHashMap();
		while (contactCursor.moveToNext()) {
			String name = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
			String number = contactCursor.getString(1);
			long contactId = contactCursor.getLong(3);
			if (lastId == contactId) {
				continue;
			}
			if (number.contains(" ")) {
				number = number.replace(" ", "");
			}
			if (number.contains("-")) {
				number = number.replace("-", "");
			}
			if (number.contains("+86")) {
				number = number.replace("+86", "");
			}
			if (!StringUtil.isMobileNumber(number)) {
				lastId = contactId;
				continue;
			}
			if (installMap != null && installMap.size() > 0) {
				Iterator iterator = installMap.keySet().iterator();
				while (iterator.hasNext()) {
					if (!number.equals((String) iterator.next())) {
						nums.put(number, name);
					}
				}
			} else {
				nums.put(number, name);
			}

			lastId = contactId;
		}

		if (null != contactCursor) {
			contactCursor.close();
		}

		return nums;
	}

	/**
	 * Reads all of install_table into number to p_name. If a number appears twice, the last row's
	 * name wins. The helper is released after each call.
	 */
	public static Map loadInstalledMap(Context context) {
		Map map = new HashMap<String, String>();
		InstallDatabaseHelper mHelper = InstallDatabaseHelper.getInstance(context);
		SQLiteDatabase db = mHelper.getDatabase();
		Cursor cursor = db.rawQuery(" select * from install_table", null);
		while (cursor.moveToNext()) {
			map.put(cursor.getString(cursor.getColumnIndex("install_phone")), cursor.getString(cursor.getColumnIndex("p_name")));
		}
		if (null != cursor) {
			cursor.close();
		}
		mHelper.close();
		return map;
	}

	public static Map searchInstalledByName(Context context, String name) {
		Map map = new HashMap<String, String>();
		InstallDatabaseHelper mHelper = InstallDatabaseHelper.getInstance(context);
		SQLiteDatabase db = mHelper.getDatabase();
		// Substring LIKE match, so "%" or "_" inside name act as wildcards.
		Cursor cursor = db.rawQuery(" select * from install_table where p_name like ?", new String[] { "%" + name + "%" });
		while (cursor.moveToNext()) {
			map.put(cursor.getString(cursor.getColumnIndex("install_phone")), cursor.getString(cursor.getColumnIndex("p_name")));
		}
		if (null != cursor) {
			cursor.close();
		}
		mHelper.close();
		return map;
	}

	public static void clearInstalled(Context context) {
		InstallDatabaseHelper mHelper = InstallDatabaseHelper.getInstance(context);
		SQLiteDatabase db = mHelper.getDatabase();
		db.execSQL("delete from install_table");
		mHelper.close();
	}

	/**
	 * Uploads the contact map at most once per day (86400000 ms = 24 × 60 × 60 × 1000). Returns
	 * true when no upload is due.
	 */
	public static boolean syncInstallStatusIfDue(Context context) {
		long lastSync = PrefsHelper.getLong(context, "getinstallStatus");
		long now = new Date().getTime();

		// 从未同步或距上次同步已满一天时重新上传
		if (lastSync == -1l || now - lastSync >= 86400000L) {
			Map pNameMap = getContactPhoneMap(context);
			InstallStatusUploader uploader = new InstallStatusUploader(context, null, pNameMap);
			if (uploader.upload()) {
				// The timestamp is saved only after a successful upload, so a failure retries on
				// the next call.
				PrefsHelper.setLong(context, "getinstallStatus", now);
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Keys are "number_name" with an empty value, for example "13800000000_name". Empty numbers
	 * are skipped, and a contact's every number is kept.
	 */
	public static Map getPhoneNameKeys(Context context) {
		ContentResolver resolver = context.getContentResolver();
		loadInstalledMap(context);
		Cursor contactCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, " sort_key asc");

		Map nums = new LinkedHashMap();
		while (contactCursor.moveToNext()) {

			String name = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
			String number = contactCursor.getString(1);
			if (StringUtil.isEmpty(number)) {
				continue;
			}
			if (number.contains(" ")) {
				number = number.replace(" ", "");
			}
			if (number.contains("-")) {
				number = number.replace("-", "");
			}
			if (number.contains("+86")) {
				number = number.replace("+86", "");
			}
			nums.put(number + "_" + name, "");
		}

		if (null != contactCursor) {
			contactCursor.close();
		}

		return nums;
	}

}
