package com.zentarel.group.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentarel.group.data.bean.AdvRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of group notices (群公告). The server's getGroupAdv reply lists each notice as one
 * JSON object text: {"id":..,"groupid":..,"groupadvid":..,"title":..,"content":..,"creator":..,
 * "createtime":..}. Saving a group's list replaces what was stored for that group.
 */
public class GroupAdvDao extends SQLiteOpenHelper {

	private static final String TABLE = "group_adv";
	private static GroupAdvDao instance;

	private GroupAdvDao(Context context) {
		super(context, "group_adv.db", null, 1);
	}

	public static synchronized GroupAdvDao getInstance(Context context) {
		if (instance == null) {
			instance = new GroupAdvDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER, groupid INTEGER, groupadvid TEXT, title TEXT,"
				+ " content TEXT, creator TEXT, createtime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void saveGroupAdvs(String groupId, List<String> advs) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE, "groupid = ?", new String[] { groupId });
			if (advs != null) {
				for (String text : advs) {
					try {
						JSONObject json = new JSONObject(text);
						ContentValues values = new ContentValues();
						values.put("id", json.optInt("id"));
						values.put("groupid", json.optInt("groupid", Integer.parseInt(groupId)));
						values.put("groupadvid", json.optString("groupadvid", json.optString("id")));
						values.put("title", json.optString("title"));
						values.put("content", json.optString("content"));
						values.put("creator", json.optString("creator"));
						values.put("createtime", json.optString("createtime"));
						db.insert(TABLE, null, values);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The group's notices, newest first. */
	public synchronized List<AdvRequest> getGroupAdvs(String groupId) {
		List<AdvRequest> list = new ArrayList<AdvRequest>();
		Cursor c = getReadableDatabase().query(TABLE, null, "groupid = ?", new String[] { groupId }, null, null,
				"id DESC");
		try {
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The group's newest notice, or null. */
	public AdvRequest getGroupAdv(String groupId) {
		List<AdvRequest> list = getGroupAdvs(groupId);
		return list.isEmpty() ? null : list.get(0);
	}

	private static AdvRequest read(Cursor c) {
		AdvRequest adv = new AdvRequest();
		adv.setId(c.getInt(c.getColumnIndex("id")));
		adv.setGroupId(c.getInt(c.getColumnIndex("groupid")));
		adv.setGroupAdvId(c.getString(c.getColumnIndex("groupadvid")));
		adv.setTitle(c.getString(c.getColumnIndex("title")));
		adv.setContent(c.getString(c.getColumnIndex("content")));
		adv.setCreatorMobile(c.getString(c.getColumnIndex("creator")));
		adv.setCreateTime(c.getString(c.getColumnIndex("createtime")));
		return adv;
	}
}
