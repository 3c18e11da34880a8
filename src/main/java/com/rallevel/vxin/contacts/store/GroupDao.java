/*
 * Reads group data from the database behind InstallDatabaseHelper: a group's UUID by name, a
 * member's display name within a group, and the accounts flagged as installed. One lazily created
 * instance serves all callers. Each query opens the database, reads through a cursor and, in a
 * finally block, closes the cursor and the database, so a failed query still releases both.
 */
package com.rallevel.vxin.contacts.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.a.a.a.contact.InstallDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupDao {

	private static GroupDao instance = null;
	private Context context;
	
	private GroupDao(Context context) {
		this.context = context;
	}
	
	/**
	 * The Context from the first call is kept for the life of the instance; contexts passed on
	 * later calls are ignored.
	 */
	public static synchronized GroupDao getInstance(Context context){
		if(instance == null){
			instance = new GroupDao(context);
		}
		return instance;
	}
	
	/**
	 * 构建并打开数据库连接
	 */
	private synchronized SQLiteDatabase openDatabase(){
		return InstallDatabaseHelper.getInstance(context).openDatabase();
	}
	
	/**
	 * 关闭数据库连接
	 */
	private synchronized void closeDatabase(){
		InstallDatabaseHelper.getInstance(context).closeDatabase();
	}
	
	/**
	 * 从组名库中获取对应组名的组号
	 */
	public String getGroupUuid(String group_name) {
		// If several rows share the group name, the loop leaves the UUID of the last row read. It
		// returns "" when no row matches or the query throws.
		SQLiteDatabase sqLiteDatabase = openDatabase();
		Cursor cursor = null;
		String uuid = "";
		try {
			cursor = sqLiteDatabase.query("TS_GROUP_NAME", null, 
					"GROUP_NAME=?", new String[]{group_name}, null, null, null);
			if(cursor != null && cursor.getCount()>0){
				while (cursor.moveToNext()) {
					uuid = cursor.getString(cursor.getColumnIndex("UUID"));
				}
			}else{
				uuid = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
			closeDatabase();
		}
		return uuid;
	}
	
	/**
	 * 从组用户库中获取对应组号和用户账号的群昵称
	 * @param groupId 群组id
	 * @param userAccount 用户帐号
	 */
	public String getGroupUserDisplayName(String userAccount, String groupId) {
		// Note the argument order: userAccount comes first here, but groupId is bound first in the
		// query. It returns the last matching DISPLAYNAME, or "" when none matches or on error.
		SQLiteDatabase sqLiteDatabase = openDatabase();
		Cursor cursor = null;
		String displayName = "";
		try {
			cursor = sqLiteDatabase.rawQuery("select DISPLAYNAME from TS_GROUP_USER"+
					" where GROUP_ID=? and USER_ACCOUNT=?", 
					new String[]{groupId, userAccount});
			if(cursor != null && cursor.getCount()>0){
				while (cursor.moveToNext()) {
					displayName = cursor.getString(cursor.getColumnIndex("DISPLAYNAME"));
				}
			}else{
				displayName = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
			closeDatabase();
		}
		return displayName;

	}
	
	/**
	 * 取出本地直接安装的用户帐号
	 */
	public List getInstalledAccounts(){
		SQLiteDatabase sqLiteDatabase = openDatabase();
		Cursor cursor = null;
		List accountList = new ArrayList();
		try {
			cursor = sqLiteDatabase.query("TS_GROUP_USER", new String[]{"USER_ACCOUNT"}, 
					"INSTALL=?", new String[]{"1"}, null, null, null);
			if(cursor!=null && cursor.getCount()>0){
				// The inner loop drains the cursor after the first row, so the outer loop runs
				// once. The result is every USER_ACCOUNT with INSTALL = '1', in cursor order.
				while(cursor.moveToNext()){
					accountList.add(cursor.getString(0));
					while (cursor.moveToNext()) {
						accountList.add(cursor.getString(0));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			closeDatabase();
		}
		return accountList;
	}
}
