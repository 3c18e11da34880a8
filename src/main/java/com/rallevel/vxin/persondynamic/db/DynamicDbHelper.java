/*
 * Creates the local SQLite schema for dynamics: one table for posts and one for their media, both
 * with postId and commentId columns and every value stored as varchar. The database name is fixed
 * and the caller supplies the version. SQLiteOpenHelper runs onCreate only when the database file
 * is first created.
 */
package com.rallevel.vxin.persondynamic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DynamicDbHelper extends SQLiteOpenHelper
{
	private static String dbName = "db_dynamic";

	public DynamicDbHelper(Context context,  int version)
	{
		super(context, dbName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// "if not exists" makes each statement do nothing when its table is already present, so
		// running onCreate again keeps existing rows.
		String sql = "create table if not exists tb_dynamic("
				+"_id integer primary key autoincrement, " 
				+"postId varchar,"
				+"CommentId varchar,"
				+"postTheme varchar,"
				+"postContent varchar,"
				+"type varchar,"
				+"createAt varchar,"
				+"location varchar,"
				+"name varchar,"
				+"mobile varchar,"
				+"totalComment varchar,"
				+"mainweb varchar,"
				+"distance varchar,"
				+"homeMedia varchar,"
				+"totalPage varchar,"
				+"address varchar,"
				+"x varchar,"
				+"y varchar,"
				+"postMedia varchar,"
				+"releaseType varchar,"
				+"smallBitmap_pathlist varchar,"
				+"status varchar"
				+ ")";
		db.execSQL(sql);
		sql = "create table if not exists tb_media(" 
				+"_id integer primary key autoincrement, " 
				+"postId varchar,"
				+"commentId varchar,"
				+"mId varchar,"
				+"mName varchar,"
				+"mDetail varchar,"
				+"mType varchar,"
				+"localPath varchar,"
				+"releaseType varchar,"
				+"status varchar"
				+ ")";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	}

}
