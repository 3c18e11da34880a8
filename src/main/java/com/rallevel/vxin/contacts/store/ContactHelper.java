/*
 * Reads the device address book through the Contacts provider and turns each phone row into a
 * CallRecord: the contact id goes in name, the display name in location, the number in remark, and
 * the pinyin keys in packageName, appName, iconPath and address. Numbers are normalized by
 * dropping spaces, dashes and "+86". Each one is then checked against the phone keys of
 * getInstallPhoneMap, and a match sets callType to 1. searchContacts builds the same list and then
 * filters it by a key, and deleteContact removes a contact's data and raw-contact rows.
 */
package com.rallevel.vxin.contacts.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.InstallDatabaseHelper;
import com.rallevel.vxin.utils.StringUtils2;
import com.app.portal.core.util.pinyin.PinyinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactHelper {

	private static String[] rawContactColumns = { "raw_contact_id", // 0
			"display_name", // 1
			"data1", // 2
			"data3", // 3
			"data2", // 4
			"account_name", // 5
			"account_type", // 6
			"data1", // 7

	};

	/**
	 * 查找指定条件的联系人
	 */
	public static CallRecord findContact(Context context, String account) {
		// Scans every phone row in sort_key order and returns the first whose normalized number or
		// display name equals account exactly, or null when no row matches.
		CallRecord callRecord = null;
		ContentResolver con = context.getContentResolver();
		Cursor c = con.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, " sort_key asc");
		while (c.moveToNext()) {
			String name = c.getString(c.getColumnIndex("display_name"));// 联系人的名字
			String phone = c.getString(1);// 联系人的号码
			long cid = c.getLong(3);
			if (phone == null) {
				continue;
			}

			// Normalization runs in this order, so "+86 138-1234-5678" becomes "+86138-1234-5678",
			// then "+8613812345678", then "13812345678".
			if (phone.contains(" ")) {
				phone = phone.replace(" ", "");
			}
			if (phone.contains("-")) {
				phone = phone.replace("-", "");
			}
			if (phone.contains("+86")) {
				phone = phone.replace("+86", "");
			}
			if (phone.equals(account) || name.equals(account)) {
				callRecord = new CallRecord();
				callRecord.setName("" + cid);
				callRecord.setLocation(name);
				callRecord.setRemark(phone);
				break;
			}
		}
		if (c != null) {
			c.close();
		}
		return callRecord;

	}

	/**
	 * The methods read the number and contact id by position (1 and 3), so reordering this array
	 * changes what they read.
	 */
	private static final String[] phoneColumns = { "display_name", // 0
			"data1", // 1
			"photo_id", // 2
			"contact_id", // 3
			"sort_key", // 4
			"account_name", // 5
			"account_type", // 6
	};
	
	/**
	 * 查找所有通讯录信息
	 */
	public static ArrayList getAllContacts(Context context) {
		// The installed-phone map is loaded before the cursor is opened, because every kept row is
		// checked against it.
		ContentResolver con = context.getContentResolver();
		Map installPhones = getInstallPhoneMap(context);
		Cursor c = con.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, " sort_key asc");
		ArrayList list = new ArrayList();
		// Tracks the contact id of the previous row, so only the first row of a run of rows with
		// the same contact_id is used. A contact with several numbers therefore yields one record,
		// provided its rows are adjacent in sort_key order.
		long preContactId = -1;
		while (c.moveToNext()) {
			String name = c.getString(c.getColumnIndex("display_name"));
			String phone = c.getString(1);
			long cid = c.getLong(3);
			
			CallRecord callRecord = new CallRecord();
			
			if (preContactId != cid){
				// Marking the id before skipping means the contact's later rows are skipped as
				// well, so a contact whose first row has no number is left out entirely.
				if (phone == null) {
					preContactId = cid;
					continue;
				}
				if (phone.contains(" ")) {
					phone = phone.replace(" ", "");
				}
				if (phone.contains("-")) {
					phone = phone.replace("-", "");
				}
				if (phone.contains("+86")) {
					phone = phone.replace("+86", "");
				}
				// A linear scan over the map's keys; callType is set to 1 only on an exact match
				// with the normalized number and otherwise keeps its default.
				Iterator it = installPhones.keySet().iterator();
				while(it.hasNext()){
					String key = (String) it.next();
					if(phone.equals(key)){
						callRecord.setCallType(1);
						break;
					}
				}
				if( phone!= null ){
					// Catches numbers that were made up only of stripped characters, for example
					// "-" becomes "" and the contact is dropped.
					if(phone.length()==0){
						preContactId = cid;
						continue;
					}
					callRecord.setName("" + cid);
					callRecord.setLocation(name);
					callRecord.setRemark(phone);
					// The index letter is the first pinyin letter of the first character. It is
					// upper-cased if a-z, kept if A-Z, and "#" otherwise.
					String initialPinyin = PinyinUtil.toFirstLetter(name.substring(0, 1));
					char[] array = initialPinyin.toCharArray();
					if (array != null && array.length > 0) {
						if(array[0] >= 'a' && array[0] <= 'z'){
							callRecord.setPackageName(initialPinyin.toUpperCase());
						}else if(array[0] >= 'A' && array[0] <= 'Z'){
							callRecord.setPackageName(initialPinyin);
						}else{
							callRecord.setPackageName("#");
						}
					}
					// appName holds the pinyin initials, iconPath the full pinyin and address the
					// number key; searchContacts matches against the first two.
					callRecord.setAppName(PinyinUtil.toPinyinInitials(name));
					callRecord.setIconPath(PinyinUtil.toPinyin(name));
					callRecord.setAddress(PinyinUtil.toNumberKey(name));
					list.add(callRecord);
				}
				preContactId = cid;
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	/**
	 * Builds the same per-contact list as getAllContacts and then filters it by key. An empty or
	 * null key, as judged by StringUtils2.isEmpty, returns an empty list.
	 */
	public static ArrayList searchContacts(Context context, String key) {
		ContentResolver con = context.getContentResolver();
		Cursor c = con.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneColumns, null, null, " sort_key asc");
		ArrayList list = new ArrayList();
		long preContactId = -1;
		Map installPhones = getInstallPhoneMap(context);
		while (c.moveToNext()) {
			CallRecord callRecord = new CallRecord();
			long cid = c.getLong(3);

			if (preContactId != cid) {
				c.getLong(2);
				c.getString(c.getColumnIndex("sort_key"));
				String name = c.getString(c.getColumnIndex("display_name"));
				String phone = c.getString(1);
				// Unlike getAllContacts, a missing display name is replaced by the raw number, so
				// the pinyin steps below still get a string.
				if(name == null){// 当NAME为空的时候，用号码代替
					name = phone;
				}
				if( phone!= null ){
					// This check runs on the raw number; the one further down runs after
					// normalization, so a number such as "-" is caught there.
					if(phone.length()==0){
						preContactId = cid;
						continue;
					}
					if (phone.contains(" ")) {
						phone = phone.replace(" ", "");
					}
					if (phone.contains("-")) {
						phone = phone.replace("-", "");
					}
					if (phone.contains("+86")) {
						phone = phone.replace("+86", "");
					}
					Iterator it = installPhones.keySet().iterator();
					while(it.hasNext()){
						String installedPhone = (String) it.next();
						if(phone.equals(installedPhone)){
							callRecord.setCallType(1);
							break;
						}
					}
					callRecord.setName("" + cid);
					callRecord.setLocation(name);
					callRecord.setRemark(phone);
					// Every record built here has id "1".
					callRecord.setId("1");
					if( phone!= null ){
						if(phone.length()==0){
							preContactId = cid;
							continue;
						}
						callRecord.setName("" + cid);
						callRecord.setLocation(name);
						callRecord.setRemark(phone);
						String initialPinyin = PinyinUtil.toFirstLetter(name.substring(0, 1));
						char[] array = initialPinyin.toCharArray();
					
						if (array != null && array.length > 0) {
							if(array[0] >= 'a' && array[0] <= 'z'){
								callRecord.setPackageName(initialPinyin.toUpperCase());
							}else if(array[0] >= 'A' && array[0] <= 'Z'){
								callRecord.setPackageName(initialPinyin);
							}else{
								callRecord.setPackageName("#");
							}
						}
						callRecord.setAppName(PinyinUtil.toPinyinInitials(name));
						callRecord.setIconPath(PinyinUtil.toPinyin(name));
						callRecord.setAddress(PinyinUtil.toNumberKey(name));
						list.add(callRecord);
					}
				}
				preContactId = cid;
			}
		}
		if (c != null) {
			c.close();
		}
		ArrayList searchList = new ArrayList();
		if (!StringUtils2.isEmpty(key)) {
			String py = StringUtils2.toPinyin(key);
			// A numeric key is matched as a substring of the normalized number only, and the
			// method returns at once. For example, "1234" matches "13812345678".
			if (StringUtils2.isNumeric(key)) {
				for (CallRecord rd : (ArrayList<CallRecord>) list) {
					if (rd.getRemark().contains(key)) {
						searchList.add(rd);
					}
				}
				return searchList;
			}
			// This branch is taken when StringUtils2.toPinyin leaves the key's length unchanged.
			// The upper-cased key is then tried against the full pinyin, then the initials, and
			// finally the key as typed against the display name.
			if (py.length() == key.length()) {
				String npinyin = key.toUpperCase();
				for (CallRecord rd : (ArrayList<CallRecord>) list) {
					if (rd.getIconPath().contains(npinyin)) {
						searchList.add(rd);
					} else if (rd.getAppName() != null && rd.getAppName().contains(npinyin)) {
						searchList.add(rd);
					}else if(rd.getLocation() != null && rd.getLocation().contains(key)){
						searchList.add(rd);
					}
				}
			} else {
				for (CallRecord rd : (ArrayList<CallRecord>) list) {
					// Any other key is matched against the display name with spaces removed.
					if (rd.getLocation().replace(" ", "").contains(key)) {
						searchList.add(rd);
					}
				}
			}
		}
		return searchList;
	}
	
	/**
	 * 获取安装电话本
	 */
	public static Map getInstallPhoneMap(Context context) {
		// Maps each install_phone to its p_name; if a number appears on several rows, the last row
		// read wins.
		Map map = new HashMap();
		// Opens the shared helper database for this call only and closes it before returning.
		SQLiteDatabase sqLiteDatabase = InstallDatabaseHelper.getInstance(context)
				.openDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(" select * from install_table", null);
		while (cursor.moveToNext()) {
			map.put(cursor.getString(cursor.getColumnIndex("install_phone")), 
					cursor.getString(cursor.getColumnIndex("p_name")));
		}
		if (cursor != null) {
			cursor.close();
		}
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return map;
	}
	
	/**
	 * 获取安装电话
	 */
	public static List getInstallPhones(Context context) {
		// Returns install_phone values in row order, with duplicates kept.
		List list = new ArrayList();
		SQLiteDatabase sqLiteDatabase = InstallDatabaseHelper.getInstance(context)
				.openDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(" select install_phone from install_table", null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		if (cursor != null) {
			cursor.close();
		}
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return list;
	}
	
	
	/**
	 * 删除ID对应的联系人
	 * @param cid
	 */
	public static void deleteContact(Context context, String cid){
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");       
		ContentResolver resolver = context.getContentResolver();    
		ContentValues initialValues = new ContentValues();    
		// Long.valueOf throws NumberFormatException for a cid that is not a decimal long, and it
		// does so before either delete runs.
		initialValues.put("contact_id", Long.valueOf(cid));
		// Data rows are deleted first, then the raw-contact rows, both selected by the same
		// contact_id.
		resolver.delete(Uri.parse("content://com.android.contacts/data"), "contact_id=?", new String[]{cid});    
		resolver.delete(Uri.parse("content://com.android.contacts/raw_contacts"), "contact_id=?",new String[]{cid});  
	}
}
