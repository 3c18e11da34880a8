/*
 * Supplies the call_log create statement used by both AppDatabaseHelper.onCreate and its
 * version-11 upgrade.
 */
package com.a.a.a.contact;

import android.provider.BaseColumns;

public final class CallLogSchema implements BaseColumns
{

	//通话日志建表语句
    public static String createTableSql() {
  	  // Builds a new string on each call; the _id column matches the name BaseColumns defines for
  	  // the row id.
  	  return new StringBuilder()
	          .append("create table if not exists call_log")
              .append("( _id integer primary key autoincrement,")
              .append("name varchar(20),")
              .append("p_info text,")
              .append("c_tmp_id  varchar(20),")
              .append("c_id  varchar(20),")
              .append("tel text,")
              .append("l_tel varchar(20),")
              .append("c_status varchar(10),")
              .append("c_type varchar(10),")
              .append("c_time varchar(20),")
              .append("install varchar(10))")
            .toString();
    }
}
