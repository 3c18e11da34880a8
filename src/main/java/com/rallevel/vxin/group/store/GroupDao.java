/*
 * Stores per-user, per-group settings for chat background, mute and ring tone in three local
 * SQLite tables keyed by user account and group id. Each method opens the shared database through
 * InstallDatabaseHelper, runs one insert, update or query, and closes it before returning. Queries
 * return a map from column name to string value, or null when no row matches.
 */
package com.rallevel.vxin.group.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.a.a.a.contact.InstallDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc:群组断操作类，提供通用接口。
 */
public class GroupDao {
	private Context context;
	/**
	 * Holds the cursor of the latest query; each query closes it before returning.
	 */
	private Cursor cursor;

	public GroupDao(Context context) {
		this.context = context;
	}

	/**
	 * 保存本地群组--背景
	 */
	public long insertBackground(String userAccount, String groupId,
			int order_id, String value) {
		// No existing row is checked, so inserting the same account and group twice leaves two
		// rows, and a query then reads only the first one returned.
		SQLiteDatabase db = InstallDatabaseHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put("user_account", userAccount);
		values.put("group_id", groupId);
		values.put("order_id", order_id);
		values.put("background_value", value);
		// Returns the new row id, or -1 when SQLite rejects the insert.
		long result = db.insert("group_bg_set", null, values);
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return result;
	}

	/**
	 * 保存本地群组--禁言
	 */
	public long insertForbid(String userAccount, String groupId, String value) {
		SQLiteDatabase db = InstallDatabaseHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put("user_account", userAccount);
		values.put("group_id", groupId);
		values.put("forbid_value", value);
		// Same return rule as insertBackground; only forbid_value is stored beside the keys.
		long result = db.insert("group_forbid_set", null, values);
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return result;
	}

	/**
	 * 获取群组--背景
	 */
	public Map queryBackground(String userAccount, String groupId) {
		Map map = null;
		String sql = "select user_account, group_id, order_id, background_value from group_bg_set where user_account=? and group_id=?";
		cursor = InstallDatabaseHelper.getInstance(context).openDatabase()
				.rawQuery(sql, new String[] { String.valueOf(userAccount), String.valueOf(groupId) });
		// Only the first matching row is read, and order_id comes back as a string, so 3 is
		// returned as "3".
		if (cursor.moveToNext()) {
			map = new HashMap();
			map.put("user_account", cursor.getString(0));
			map.put("group_id", cursor.getString(1));
			map.put("order_id", cursor.getString(2));
			map.put("background_value", cursor.getString(3));
		}
		// Both are closed even when no row matched, and the map is then null.
		cursor.close();
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return map;
	}

	/**
	 * 更新群组--禁言
	 */
	public int updateForbid(String userAccount, String groupId, String value) {
		SQLiteDatabase db = InstallDatabaseHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put("forbid_value", value);
		// Only forbid_value changes. The method returns the number of rows updated, so 0 means no
		// row matched this account and group.
		int result = db.update("group_forbid_set", values,
				"user_account=? and group_id=?",
				new String[] { userAccount, groupId });
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return result;
	}

	/**
	 * 保存本地群组--铃声
	 */
	public long insertRing(String userAccount, String groupId, int order_id,
			String value) {
		SQLiteDatabase db = InstallDatabaseHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put("user_account", userAccount);
		values.put("group_id", groupId);
		values.put("order_id", order_id);
		values.put("ring_value", value);
		// Stores order_id beside the ring value, the same layout as insertBackground.
		long result = db.insert("group_ring_set", null, values);
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return result;
	}

	/**
	 * 获取群组--铃声
	 */
	public Map queryRing(String userAccount, String groupId) {
		Map map = null;
		String sql = "select user_account, group_id, order_id, ring_value from group_ring_set where user_account=? and group_id=?";
		// Same lookup as queryBackground, run against group_ring_set.
		cursor = InstallDatabaseHelper.getInstance(context).openDatabase()
				.rawQuery(sql, new String[] { String.valueOf(userAccount), String.valueOf(groupId) });
		if (cursor.moveToNext()) {
			map = new HashMap();
			map.put("user_account", cursor.getString(0));
			map.put("group_id", cursor.getString(1));
			map.put("order_id", cursor.getString(2));
			map.put("ring_value", cursor.getString(3));
		}
		cursor.close();
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return map;
	}

	/**
	 * 更新群组--背景
	 */
	public int updateBackground(String userAccount, String groupId,
			int order_id, String value) {
		SQLiteDatabase db = InstallDatabaseHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		// Both order_id and the value are replaced, while the keys stay as they are.
		values.put("order_id", order_id);
		values.put("background_value", value);
		// Every row matching both keys is updated, so duplicated rows change together and the
		// count covers all of them.
		int result = db.update("group_bg_set", values,
				"user_account=? and group_id=?",
				new String[] { userAccount, groupId });
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return result;
	}

	/**
	 * 获取群组--禁言
	 */
	public Map queryForbid(String userAccount, String groupId) {
		Map map = null;
		// This table has no order_id, so the map holds three entries.
		String sql = "select user_account, group_id, forbid_value from group_forbid_set where user_account=? and group_id=?";
		cursor = InstallDatabaseHelper.getInstance(context).openDatabase()
				.rawQuery(sql, new String[] { String.valueOf(userAccount), String.valueOf(groupId) });
		if (cursor.moveToNext()) {
			map = new HashMap();
			map.put("user_account", cursor.getString(0));
			map.put("group_id", cursor.getString(1));
			map.put("forbid_value", cursor.getString(2));
		}
		cursor.close();
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return map;
	}

	/**
	 * 更新群组--铃声
	 */
	public int updateRing(String userAccount, String groupId, int order_id,
			String value) {
		SQLiteDatabase db = InstallDatabaseHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		// Returns the updated row count, which is 0 when nothing matched.
		values.put("order_id", order_id);
		values.put("ring_value", value);
		int result = db.update("group_ring_set", values,
				"user_account=? and group_id=?",
				new String[] { userAccount, groupId });
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return result;
	}

}
