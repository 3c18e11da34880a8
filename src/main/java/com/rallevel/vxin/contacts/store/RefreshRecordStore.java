/*
 * Stores, reads and updates the time at which the address book was last refreshed for a pair of
 * user_account and user_phone, in the data_refresh_record table. Each method opens the
 * InstallDatabaseHelper database and closes it before returning.
 */
package com.rallevel.vxin.contacts.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.a.a.a.contact.InstallDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

public class RefreshRecordStore {

	private Context context;
	
	private Cursor cursor;
	
	public RefreshRecordStore(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 保存通讯录更新记录
	 */
	public long saveRefreshTime(String user_account,String user_phone,long refresh_time){
		// Inserts a new row without checking for an existing one, so calling this for a pair that
		// is already stored adds a second row. It returns SQLiteDatabase.insert's row id, which is
		// -1 on failure.
		SQLiteDatabase sqLiteDatabase = InstallDatabaseHelper.getInstance(context).openDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_account", user_account);
		contentValues.put("user_phone", user_phone);
		contentValues.put("refresh_time", refresh_time);
		long flag = sqLiteDatabase.insert("data_refresh_record", null, contentValues);
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return flag;
	}
	
	/**
	 * 获取更新记录
	 */
	public Map  getRefreshRecord(String user_account,String user_phone){
		SQLiteDatabase sqLiteDatabase = InstallDatabaseHelper.getInstance(context).openDatabase();
		cursor = sqLiteDatabase.rawQuery("select user_account, user_phone, refresh_time from data_refresh_record"
				+ " where user_account=? and user_phone=?", 
				new String[]{user_account,user_phone});
		Map map=null;
		// Only the first matching row is read, with refresh_time returned as a string. The result
		// is null when no row matches the pair.
		if(cursor.moveToNext()){
			map=new HashMap();
			map.put("user_account", cursor.getString(0));
			map.put("user_phone", cursor.getString(1));
			map.put("refresh_time", cursor.getString(2));
		}
		cursor.close();
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return map;
	}
	
	/**
	 * 更新通讯录更新时间
	 */
	public int updateRefreshTime(String user_account,String user_phone,long refresh_time){
    	SQLiteDatabase sqLiteDatabase = InstallDatabaseHelper.getInstance(context).openDatabase();
    	ContentValues contentValues = new ContentValues();
    	contentValues.put("refresh_time", refresh_time);
    	// Updates refresh_time on every row for the pair and returns the number of rows changed; 0
    	// means no row exists for it yet.
    	int flag = sqLiteDatabase.update("data_refresh_record", contentValues, 
    			"user_account=? and user_phone=?", 
        		new String[]{user_account,user_phone});
    	InstallDatabaseHelper.getInstance(context).closeDatabase();
    	return flag;
    }

}
