/*
 * Creates and upgrades a per-user SQLite database holding three message tables: sessions, message
 * details and contacts. The file name is prefixed with MsgManager.LOGINUSERID, so each login id
 * gets its own database file, and deleteDatabase removes that same file by name. onCreate builds
 * all three tables in their version 2 form, while onUpgrade brings a version 1 database up to date
 * by adding the session_sr_user column.
 */
package com.callarix.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callarix.message.api.MsgManager;

import java.io.File;

public class MessageDBHelper extends SQLiteOpenHelper{
	private static final String DB_NAME = "message_database.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion, so
	 * every new version needs its own guarded step there.
	 */
	private static final int DB_VERSION = 2;
	
	/**
	 * 用于存储会话列表数据的表
	 */
	private static String SQL_CREATE_TB_MESSAGE_SESSION = "CREATE TABLE IF NOT EXISTS "
			+ "tb_message_session"
			+ " ("
			+ "_id"
			+ " VARCHAR PRIMARY KEY,"
			+ "session_thread_id"
			+ " INTEGER,"
			+ "session_session_id"
			+ " VARCHAR(36) UNIQUE ON CONFLICT REPLACE,"
			+ "session_name"
			+ " VARCHAR(10),"
			+ "session_new_content"
			+ " VARCHAR(100),"
			+ "session_channel"
			+ " INTEGER,"
			+ "session_class"
			+ " INTEGER,"
			+ "session_sound"
			+ " INTEGER,"
			+ "session_vibrate"
			+ " INTEGER,"
			+ "session_new_time"
			+ " TIMESTAMP,"
			+ "session_sr_user"
			+" varchar(12)"
			+ ")";
	/**
	 * 消息详情表
	 */
	private static String SQL_CREATE_TB_MESSAGE_DETAIL = "CREATE TABLE IF NOT EXISTS "
			+ "tb_message_detail"
			+ " ("
			+ "detail_id"
			+ " VARCHAR PRIMARY KEY,"
			+ "detail_message_id"
			+ " VARCHAR(20),"
			+ "detail_session_id"
			+ " VARCHAR(36),"
			+ "detail_who"
			+ " VARCHAR(20),"
			+ "detail_content"
			+ " VARCHAR(100),"
			+ "detail_type"
			+ " INTEGER,"
			+ "detail_status"
			+ " INTEGER,"
			+ "detail_read"
			+ " INTEGER,"
			+ "detail_voice_read"
			+ " INTEGER,"
			+ "detail_receipt"
			+ " INTEGER,"
			+ "detail_media_content"
			+ " VARCHAR(20),"
			+ "detail_media_resource"
			+ " VARCHAR(20),"
			+ "detail_category"
			+ " INTEGER,"
			+ "detail_time"
			+ " TIMESTAMP"
			+ ")";
	/**
	 * 用于存储联系人列表数据的表
	 */
	private static String SQL_CREATE_TB_MESSAGE_CONTACTS = "CREATE TABLE IF NOT EXISTS "
			+ "tb_message_contacts"
			+ " ("
			+ "contacts_id"
			+ " VARCHAR PRIMARY KEY,"
			+ "contacts_session_id"
			+ " VARCHAR(36),"
			+ "contacts_channel"
			+ " INTEGER,"
			+ "contacts_type"
			+ " INTEGER,"
			+ "contacts_address"
			+ " VARCHAR(20),"
			+ "contacts_name"
			+ " VARCHAR(20)"
			+ ")";
	public MessageDBHelper(Context context) {
		// The name is fixed when the helper is built, so a helper created for one user keeps
		// opening that user's file even after MsgManager.LOGINUSERID changes.
		super(context, MsgManager.LOGINUSERID+DB_NAME, null, DB_VERSION);
	}
	
	/**
	 * 删除数据库文件
	 * @param context 上下文
	 * @return 是否删除成功
	 */
	public boolean deleteDatabase(Context context){
		boolean result = false;
        // getDatabaseName returns the per-user name passed to super, so this targets the same file
        // the helper opens; the result is false when the file is absent or the delete fails.
        File file = context.getDatabasePath(getDatabaseName());
        if (file.exists()) {
            result = file.delete();
        }
        return result;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// session_session_id is UNIQUE ON CONFLICT REPLACE, so inserting a row with an existing
		// session id replaces the old row instead of failing; IF NOT EXISTS lets these statements
		// run against tables that already exist.
		db.execSQL(SQL_CREATE_TB_MESSAGE_SESSION);
		db.execSQL(SQL_CREATE_TB_MESSAGE_CONTACTS);
		db.execSQL(SQL_CREATE_TB_MESSAGE_DETAIL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The CREATE statement already contains session_sr_user, so only databases created at
		// version 1 take this branch; a fresh install never does.
		if(oldVersion < 2){
			String sql = "ALTER TABLE tb_message_session ADD COLUMN session_sr_user varchar(12)";
			db.execSQL(sql);
		}
	}

}
