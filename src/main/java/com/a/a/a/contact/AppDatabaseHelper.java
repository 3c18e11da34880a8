/*
 * Creates and migrates the app's private SQLite database, app_db.db at schema version 11, through
 * the SQLiteOpenHelper callbacks. onCreate issues one create statement per table, plus a trigger
 * that clears a group's member and version rows when the group row is deleted. The call_log
 * statement comes from CallLogSchema, so fresh installs and upgrades share it. onUpgrade runs
 * independent if blocks from the newest threshold down, so an old database passes through every
 * block its version qualifies for. The oldest path drops several tables and re-enters onCreate to
 * recreate whatever is missing.
 */
package com.a.a.a.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用程序内部数据库
 */

public class AppDatabaseHelper extends SQLiteOpenHelper {

  /**
   * Changing the file name opens a different, empty database instead of migrating the existing
   * one.
   */
  private final static String DATABASE_NAME = "app_db.db";
  /**
   * Raising this past 11 makes SQLiteOpenHelper call onUpgrade with the stored version as
   * oldVersion, so each bump needs a matching block there; fresh installs go straight to onCreate
   * and record this value.
   */
  private final static int DATABASE_VERSION = 11;

  /**
   * Private, so instances come only from create; the null cursor factory selects the default one.
   */
  private AppDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Each call builds a new helper and nothing is cached, so the caller owns that instance and its
   * close.
   */
  public static AppDatabaseHelper create(Context context) {
    return new AppDatabaseHelper(context);
  }

  /**
   * Runs when the database file has no version yet. Every statement here uses create if not exists
   * except the trigger, so running this over an existing schema fails on group_Delete unless that
   * trigger was dropped first.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {

    // 应用市场下载的应用信息
    db.execSQL("create table if not exists app_download_info("
        + "_id TEXT primary key ," + "url TEXT," + "app_icon_path TEXT,"
        + "app_name TEXT," + "file_size TEXT," + "file_path TEXT,"
        + "downloaded_size TEXT," + "app_package TEXT," + "app_descri TEXT,"
        + "app_version_code TEXT," + "app_version_name TEXT,"
        + "download_status TEXT," + "remark TEXT" + ")");
    // 短信
    db.execSQL("create table if not exists sms_table("
        + "_id integer primary key autoincrement," + "smstext varchar,"
        + "time varchar," + "issuccess integer default 1,"
        + "dstname varchar" + ")");
    /******************************************通讯录************************************************/
    db.execSQL("create table if not exists common_contact("
    		+ "id integer primary key autoincrement, " 
    		+ "person_name varchar," + "person_tel varchar," + "group_name varchar," + "pinyin varchar"
    		+ ")");
    db.execSQL("create table if not exists groups_table("+ "id integer primary key autoincrement, "
    		+ "person_name varchar, "+ "person_tel varchar, "+ "group_name varchar"+")");
    db.execSQL("create table if not exists install_table(" 
    		+ "id integer primary key autoincrement, "
    		+ "install_phone varchar, " 
    		+ "p_name varchar , " 
    		+ "remark1 varchar, " 
    		+ "remark2 varchar" + ")");
    db.execSQL("create table if not exists relation_table(" + "_id integer primary key autoincrement, "  
    		  + "tel varchar," 
    		  + "name varchar , " 
    		  + "remark1 varchar, " 
    		  + "remark2 varchar" + ")");
    db.execSQL("create table if not exists common_person("
    		+ "id integer primary key autoincrement, " 
    		+ "person_name varchar, " 
    		+ "person_tel varchar, " 
    		+ "source_id varchar," 
    		+ "job varchar,"
    		+ "company varchar,"
    		+ "nick_name varchar,"
    		+ "install integer"
    		+ ")");

     /******************************************群聊相关表************************************************/
    //群聊表
    db.execSQL("create table if not exists TS_GROUP_NAME " +
    		"(UUID integer primary key ," +
    		"GROUP_NAME varchar," +
    		"CREATE_USER varchar," +
    		"CREATE_DATE varchar," +
    		"GROUP_STATUS varchar," +
    		"GROUP_REMARK varchar," +
    		"USERNAME varchar," +
    		"SPNAME varchar," +
    		"QPNAME varchar," +
    		"FNAME_FPY_NUM integer," +
    		"image_path varchar," +
    		"assetId varchar," +
    		"GROUP_STATE integer DEFAULT ((1))"+")");
    db.execSQL("create table if not exists GROUP_ADV("
    		+ "id integer primary key autoincrement," 
    		+ "uuid integer,"
    		+ "group_id integer ,"//即讨论组id
    		+ "title varchar,"
    		+ "content varchar,"
    		+ "creator varchar," 
    		+ "createtime varchar"
    		+ ")");
    // Uses the same statement as the version-11 upgrade, so new and upgraded databases get
    // identical call_log columns.
    db.execSQL(CallLogSchema.createTableSql());
    // Before a TS_GROUP_NAME row is deleted, removes TS_GROUP_USER rows whose GROUP_ID equals its
    // UUID and dataVersion rows whose groupid equals it. For example, deleting group 42 also
    // clears its members and its version record.
    db.execSQL("create trigger group_Delete "
    		+ " before delete on TS_GROUP_NAME"
    		+ " for each row "
    		+ " begin "
    		+ "  delete from TS_GROUP_USER where GROUP_ID = old.UUID;" 
    		+ "  delete from dataVersion where groupid = old.UUID;"
    		+ " end;");
    //群组成员表
    db.execSQL("create table if not exists TS_GROUP_USER " 
    		+ "(GU_UUID varchar primary key," 
    		+ "GROUP_ID varchar," 
    		+ "USERTYPE varchar," 
    		+ "DISPLAYNAME varchar," 
    		+ "USER_ACCOUNT varchar," 
    		+ "USER_STATUS varchar," 
    		+ "CREATE_DATE varchar," 
    		+ "CREATE_USER varchar," 
    		+ "GU_REMARK varchar,"
    		+ "ISAUT varchar," 
    		+ "SPNAME varchar," 
    		+ "QPNAME varchar,"
    		+ "ISJTUSER varchar,"
    		+ "COMPANY varchar,"
    		+ "DEPARTMENT varchar,"
    		+ "JOBPROFESSION varcahr,"
    		+ "ISTEMP varcahr,"
    		+ "FNAME_FPY_NUM integer,"
    		+ "INSTALL integer"+")");
    //记录更新群组的表
    db.execSQL("create table if not exists dataVersion (" 
    		 + "_id integer primary key autoincrement,"
    		 + "groupid varchar,"
             + "timestamp varchar,"
             + "group_time varchar"
             + ")");
    /*****************备份相关数据表****************************/
    db.execSQL("create table if not exists cloud_backup(" 
    		+ "uuid integer primary key ," 
    		+ "filename varchar," 
    		+ "mediaid varchar," 
    		+ "mobile varchar,"
    		+ "os varchar," 
    		+ "imei varchar," 
    		+ "backuptime varchar," 
    		+ "type integer"
    		+ ")");
    /********************群组互动推送数据表*********************************/
    db.execSQL("create table if not exists group_bg_set (" 
    		+ "bg_id integer primary key autoincrement, "
    		+ "user_account varchar, "
    		+ "group_id varchar, " 
    		+ "order_id integer, "
    		+ "background_value varchar" 
    		+ ") ");
    
    db.execSQL("create table if not exists group_ring_set (" 
    		+ "ring_id integer primary key autoincrement, "
    		+ "user_account varchar, "
    		+ "group_id varchar, " 
    		+ "order_id integer, "
    		+ "ring_value varchar" 
    		+ ") ");
    
    /*******************IM通讯录本地数据刷新表**********************/
    db.execSQL("create table if not exists data_refresh_record (" 
    		+ "record_id integer primary key autoincrement, "
    		+ "user_account varchar, "
    		+ "user_phone varchar, " 
    		+ "refresh_time integer"
    		+ ") ");
    
    /*****屏蔽群数据表*****/
    db.execSQL("create table if not exists group_forbid_set (" 
    		+ "forbid_id integer primary key autoincrement, "
    		+ "user_account varchar, "
    		+ "group_id varchar, " 
    		+ "forbid_value varchar"
    		+ ") ");
    
    //动态表
    db.execSQL("create table if not exists tb_dynamic (" 
    		+ "id integer primary key autoincrement,"
    		+ "beId varchar,"
    		+ "beType varchar,"
    		+ "content varchar,"
    		+ "createAt timestamp,"
    		+ "groupName varchar,"
    		+ "headPortrait varchar,"
    		+ "ifPraise varchar,"
    		+ "location varchar,"
    		+ "media varchar,"
    		+ "mobile varchar,"
    		+ "name varchar,"
    		+ "postId varchar,"
    		+ "relation varchar,"
    		+ "title varchar,"
    		+ "totalComment varchar,"
    		+ "totalPraise varchar,"
    		+ "type varchar,"
    		+ "version varchar,"
    		+ "assetId varchar"
    		+ ")");
    
    //评论表
    db.execSQL("create table if not exists tb_dynamic_comment (" 
    		+ "id integer primary key autoincrement,"
    		+ "comContent varchar,"
    		+ "comCreateAt timestamp,"
    		+ "comHeadPortrait varchar,"
    		+ "comLocation varchar,"
    		+ "comMobile varchar,"
    		+ "comName varchar,"
    		+ "commentId varchar,"
    		+ "postId varchar"
    		+ ")");
    
    //点赞表
    db.execSQL("create table if not exists tb_dynamic_praise (" 
    		+ "id integer primary key autoincrement ,"
    		+ "prHeadPortrait varchar,"
    		+ "prMobile varchar,"
    		+ "prName varchar,"
    		+ "praiseId varchar,"
    		+ "postId varchar"
    		+ ")");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	  // Databases older than 11 lose every row in the three dynamic tables and call_log: each is
	  // dropped and rebuilt from column lists that must stay identical to those in onCreate.
	  if (oldVersion < 11) {
		  db.execSQL("DROP TABLE IF EXISTS tb_dynamic");
		  db.execSQL("DROP TABLE IF EXISTS tb_dynamic_comment");
		  db.execSQL("DROP TABLE IF EXISTS tb_dynamic_praise");
		  //动态表
		  db.execSQL("create table if not exists tb_dynamic (" 
				+ "id integer primary key autoincrement,"
				+ "beId varchar,"
				+ "beType varchar,"
				+ "content varchar,"
				+ "createAt timestamp,"
				+ "groupName varchar,"
				+ "headPortrait varchar,"
				+ "ifPraise varchar,"
				+ "location varchar,"
				+ "media varchar,"
				+ "mobile varchar,"
				+ "name varchar,"
				+ "postId varchar,"
				+ "relation varchar,"
				+ "title varchar,"
				+ "totalComment varchar,"
				+ "totalPraise varchar,"
				+ "type varchar,"
				+ "version varchar,"
				+ "assetId varchar"
				+ ")");

		  //评论表
		  db.execSQL("create table if not exists tb_dynamic_comment (" 
				+ "id integer primary key autoincrement,"
				+ "comContent varchar,"
				+ "comCreateAt timestamp,"
				+ "comHeadPortrait varchar,"
				+ "comLocation varchar,"
				+ "comMobile varchar,"
				+ "comName varchar,"
				+ "commentId varchar,"
				+ "postId varchar"
				+ ")");

		  //点赞表
		  db.execSQL("create table if not exists tb_dynamic_praise (" 
				+ "id integer primary key autoincrement ,"
				+ "prHeadPortrait varchar,"
				+ "prMobile varchar,"
				+ "prName varchar,"
				+ "praiseId varchar,"
				+ "postId varchar"
				+ ")");
		  
		  // The drop is needed because createTableSql uses create if not exists and would
		  // otherwise keep the old call_log layout.
		  db.execSQL("DROP TABLE IF EXISTS call_log");
		  db.execSQL(CallLogSchema.createTableSql());
	  }

	  // These are separate ifs, not else-ifs, so they accumulate: a database at version 7 runs the
	  // below-11, below-9 and below-8 blocks and skips the rest.
	  if (oldVersion < 9) {
		  db.execSQL("create table if not exists group_forbid_set (" 
				    + "forbid_id integer primary key autoincrement, "
				    + "user_account varchar, "
				    + "group_id varchar, " 
				    + "forbid_value varchar"
				    + ") ");
	  }
	  
	  if (oldVersion < 8) {
		  db.execSQL("create table if not exists data_refresh_record (" 
				    + "record_id integer primary key autoincrement, "
				    + "user_account varchar, "
				    + "user_phone varchar, " 
				    + "refresh_time integer"
				    + ") ");
	  }
	  
	  // At version 6 the two tables are extended in place. Below 6 the next block creates them
	  // with user_account already in the column list, so the two cases never overlap.
	  if (oldVersion == 6) {
		  db.execSQL("ALTER TABLE group_bg_set ADD COLUMN user_account varchar(12)");
		  db.execSQL("ALTER TABLE group_ring_set ADD COLUMN user_account varchar(12)");
	  }
	  
	  if (oldVersion < 6) {
		  db.execSQL("create table if not exists group_bg_set (" 
				    + "bg_id integer primary key autoincrement, "
				    + "user_account varchar, "
				    + "group_id varchar, " 
				    + "order_id integer, "
				    + "background_value varchar" 
				    + ") ");
		  
		  db.execSQL("create table if not exists group_ring_set (" 
				    + "ring_id integer primary key autoincrement, "
				    + "user_account varchar, "
				    + "group_id varchar, " 
				    + "order_id integer, "
				    + "ring_value varchar" 
				    + ") ");
	  }
	  
	  if (oldVersion <= 5) {
		  db.execSQL("create table if not exists cloud_backup(" + "uuid integer primary key ," + "filename varchar,"
		    		+ "mediaid varchar," + "mobile varchar," + "os varchar," + "imei varchar,"
		    		+ "backuptime varchar," + "type integer"+")");
	  }
	  if (oldVersion <= 4) {
		  db.execSQL("create table if not exists GROUP_ADV("
		    		+ "id integer primary key autoincrement," 
		    		+ "uuid integer,"
		    		+ "group_id integer ,"//即讨论组id
		    		+ "title varchar,"
		    		+ "content varchar,"
		    		+ "creator varchar," 
		    		+ "createtime varchar"
		    		+ ")");
	  }
	  // Copies sms_table into a temporary table whose issuccess column defaults to 1, then renames
	  // it back. It then drops sms_table and the other listed tables so that onCreate recreates
	  // them at the current schema.
	  if (oldVersion <= 3) {
		  db.execSQL("Create  TABLE MAIN.[Temp_123244231]([_id] integer PRIMARY KEY AUTOINCREMENT,[smstext] varchar,[time] varchar,[dstname] varchar,[issuccess] integer DEFAULT 1)");
	      db.execSQL("Insert Into MAIN.[Temp_123244231] ([_id],[smstext],[time],[dstname])Select [_id],[smstext],[time],[dstname] From MAIN.[sms_table]");
	      db.execSQL("Drop Table MAIN.[sms_table]");
	      db.execSQL("Alter Table MAIN.[Temp_123244231] Rename To [sms_table]");
	     //以下为删除老版本数据表，以创建新表
	      db.execSQL("DROP TABLE IF EXISTS sms_table");
	      db.execSQL("DROP TABLE IF EXISTS install_table");
	      db.execSQL("DROP TABLE IF EXISTS TS_GROUP_USER");
	      db.execSQL("DROP TABLE IF EXISTS dataVersion");
	      db.execSQL("DROP TABLE IF EXISTS call_log");
	      // This drop must come before onCreate, which creates the trigger without if not exists.
	      db.execSQL("DROP TRIGGER group_Delete ");
	      // Only the dropped tables come back with current columns; tables still present, such as
	      // TS_GROUP_NAME, are skipped by create if not exists and keep their old layout.
	      onCreate(db);
	  }
	  
	  // Still needed after onCreate ran above, because TS_GROUP_NAME is never dropped and a
	  // version-1 table lacks assetId.
	  if (oldVersion <= 1) {
		  db.execSQL("ALTER TABLE TS_GROUP_NAME ADD COLUMN assetId varchar");
	  }
  }
}
