/*
 * Reads and writes the app's call_log table and the Android system call log. Every table query is
 * scoped to the device's own number, which comes from AppConfig.getPhone and is stored in l_tel.
 * Each method opens the database through InstallDatabaseHelper and closes it before returning. A
 * sync copies system entries as c_type 1 rows with loadSystemCallLogs, then saveCallLogs inserts
 * those not already present; deleteLocalCallLogs removes exactly those imported rows. Conference
 * calls are written separately as c_type 3, and numbers are normalised by removing spaces, dashes,
 * +86 and a leading 12593.
 */
package com.rallevel.vxin.contacts.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CallLog;
import android.util.Log;

import com.a.a.a.contact.InstallDatabaseHelper;
import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.sipcall.receiver.SipEventReceiver;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class CallLogDao {

    private Context context;


    /**
     * Shared by countByTelAndTime, queryCallLogsByTel and queryRecentContactsPage. Each of them
     * assigns it and closes it within one call.
     */
    private Cursor cursor;

    public CallLogDao(Context context) {
        this.context = context;
    }


    /**
     * 更新通话记录状态
     *
     * @param id     上次呼叫的通话记录id
     * @param status 通话结束的通话状态
     */
    public int updateStatusById(long id, String status) {
        // -1 is the no-record sentinel: nothing is written, and -1 is returned instead of a row
        // count.
        if (id == -1) {
            return -1;
        }

        InstallDatabaseHelper databaseHelper = InstallDatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.openDatabase();
        ContentValues values = new ContentValues();
        values.put("c_status", status);
        int count = db.update("call_log", values, "_id=?", new String[]{id + ""});
        databaseHelper.closeDatabase();
        // Resets the shared SipEventReceiver.lastCallLogId to the -1 sentinel when it pointed at
        // the row just updated.
        if (SipEventReceiver.lastCallLogId == id) {
            SipEventReceiver.lastCallLogId = -1;
        }
        // Number of rows changed, which is 0 if no row has this _id.
        return count;

    }

    /**
     * 更新通话记录，只写入非空的字段
     */
    public int updateCallLog(long id, String name, String pInfo, String tmpId, String status) {
        // Same -1 sentinel as in updateStatusById.
        if (id == -1) {
            return -1;
        }
        InstallDatabaseHelper databaseHelper = InstallDatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.openDatabase();
        ContentValues values = new ContentValues();
        // status and pInfo are skipped when null or empty, but tmpId and name are skipped only
        // when null, so passing "" for those two clears the stored value. At least one field must
        // reach values, because Android's update rejects an empty ContentValues.
        if (status != null && !status.equals("")) {
            values.put("c_status", status);
        }
        if (tmpId != null) {
            values.put("c_tmp_id", tmpId);
        }
        if (name != null) {
            values.put("name", name);
        }
        if (pInfo != null && !pInfo.equals("")) {
            values.put("p_info", pInfo);
        }

        int count = db.update("call_log", values, "_id=?", new String[]{id + ""});
        databaseHelper.closeDatabase();
        if (SipEventReceiver.lastCallLogId == id) {
            SipEventReceiver.lastCallLogId = -1;
        }
        return count;
    }


    public int countByTelAndTime(String tel, String time) {
        InstallDatabaseHelper databasehelper = InstallDatabaseHelper.getInstance(context);
        SQLiteDatabase db = databasehelper.openDatabase();
        // A row counts only if tel, c_time and the current device number all match exactly.
        // saveCallLogs uses this as its duplicate test.
        cursor = db.rawQuery("select * from call_log where tel = ? and l_tel=? and c_time = ?", new String[]{tel, AppConfig.getPhone(context), time});
        int i = 0;
        // Counts by stepping through every row, so the result equals the cursor's row count.
        while (cursor.moveToNext()) {
            i++;
        }
        cursor.close();
        databasehelper.closeDatabase();
        return i;

    }

    /**
     * Writes one row stamped with the current time in milliseconds and the device number. It
     * returns the new row id, or -1 if SQLite's insert fails.
     */
    public long insertCallLog(String name, String tel, String status, String type, String insatall) {
        InstallDatabaseHelper databaseHelper = InstallDatabaseHelper.getInstance(context);
        SQLiteDatabase database = databaseHelper.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("tel", tel);
        contentValues.put("l_tel", AppConfig.getPhone(context));
        contentValues.put("c_status", status);
        contentValues.put("c_type", type);
        contentValues.put("c_time", System.currentTimeMillis());
        contentValues.put("install", insatall);
        long result = database.insert("call_log", "name", contentValues);
        databaseHelper.closeDatabase();
        return result;
    }

    /**
     * 加载系统自带的通话记录
     */
    public LinkedList<CallRecord> loadSystemCallLogs() {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        LinkedList<CallRecord> linkedList = new LinkedList<CallRecord>();
        // Built once per call; its keys are compared with each normalised number below to set
        // install.
        Map installMap = ContactHelper.getInstallPhoneMap(context);
        try {
            // DEFAULT_SORT_ORDER is newest first, and saveCallLogs relies on this by walking the
            // list backwards.
            cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls._ID}, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    // Keeps only system types 1, 2, 3 and 5 (incoming, outgoing, missed, rejected)
                    // and skips others such as voicemail. A null type makes equals throw, which
                    // ends the loop in the catch block and returns the records gathered so far.
                    if (cursor.getString(3).equals("1") || cursor.getString(3).equals("2") || cursor.getString(3).equals("3") || cursor.getString(3).equals("5")) {
                        CallRecord record = new CallRecord();

                        String number = cursor.getString(0);
                        // A missing number becomes "" so the string steps below cannot throw.
                        if (number == null) {
                            number = "";
                        }
                        String name = cursor.getString(1);
                        String time = cursor.getString(2);
                        // Stays "0" unless a key of installMap below equals the normalised number.
                        record.setInstall("0");

                        // Normalizes the number so it matches installMap keys and the tel lookups.
                        // replace removes every occurrence, not only a prefix: "+86 138-0000-0000"
                        // becomes "13800000000". The 12593 dialling prefix is taken off only at
                        // the start.
                        if (number.contains(" ")) {
                            number = number.replace(" ", "");
                        }

                        if (number.contains("-")) {

                            number = number.replace("-", "");
                        }
                        if (number.contains("+86")) {
                            number = number.replace("+86", "");
                        }
                        if (number.startsWith("12593")) {
                            number = number.substring("12593".length());
                        }
                        Set<String> set = installMap.keySet();
                        // Linear scan over the map's keys that stops at the first key equal to the
                        // normalised number.
                        for (Iterator<String> iterator = set.iterator(); iterator.hasNext(); ) {
                            String phone = iterator.next();
                            if (number.equals(phone)) {
                                record.setInstall("1");
                                break;
                            }
                        }


                        record.setTel(number);
                        record.setTime(time);
                        // Every imported row gets type "1", the rows that deleteLocalCallLogs
                        // removes before a resync. The system call type goes into status instead.
                        record.setType("1");
                        record.setStatus(cursor.getString(3));
                        record.setName(name);
                        linkedList.add(record);
                    }

                }
            }
        } catch (Exception e) {
            // Errors are only logged, so the caller gets the partial list and cannot tell a
            // failure from an empty log.
            Log.i("CallLogToLocalTask", "查询callLogToLocal出错");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return linkedList;
    }


    /**
     * 根据号码，查询对应的通话记录
     */
    public LinkedList<CallRecord> queryCallLogsByTel(String tel) {
        // tel must not be null. This is the same normalisation as in loadSystemCallLogs in a
        // different order, with the same outcome: "+86 138-0000-0000" becomes " 138-0000-0000",
        // then " 13800000000", then "13800000000".
        String temtel = tel.replace("+86", "").replace("-", "").replace(" ", "");
        if (temtel.startsWith("12593")) {
            temtel = temtel.substring("12593".length());
        }
        InstallDatabaseHelper databaserHelper = InstallDatabaseHelper.getInstance(context);
        SQLiteDatabase db = InstallDatabaseHelper.getInstance(context).openDatabase();
        // Excludes rows whose tel is the device's own number and returns the rest newest first by
        // c_time.
        cursor = db.rawQuery("select * from call_log where tel=? and l_tel=? and tel !=? order by c_time desc", new String[]{temtel, AppConfig.getPhone(context), AppConfig.getPhone(context)});
        LinkedList<CallRecord> linkedList = new LinkedList<CallRecord>();
        while (cursor.moveToNext()) {
            CallRecord record = new CallRecord();
            // Columns are looked up by name, so this mapping does not depend on the column order
            // of call_log.
            record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            record.setName(cursor.getString(cursor.getColumnIndex("name")));
            record.setTel(cursor.getString(cursor.getColumnIndex("tel")));
            record.setLTel(cursor.getString(cursor.getColumnIndex("l_tel")));
            record.setTmpId(cursor.getString(cursor.getColumnIndex("c_tmp_id")));
            record.setContactId(cursor.getString(cursor.getColumnIndex("c_id")));
            record.setPInfo(cursor.getString(cursor.getColumnIndex("p_info")));
            record.setType(cursor.getString(cursor.getColumnIndex("c_type")));
            record.setStatus(cursor.getString(cursor.getColumnIndex("c_status")));
            record.setTime(cursor.getString(cursor.getColumnIndex("c_time")));
            record.setInstall(cursor.getString(cursor.getColumnIndex("install")));
            linkedList.add(record);
        }
        if (cursor != null) {
            cursor.close();
        }
        databaserHelper.closeDatabase();
        return linkedList;
    }

    public LinkedList<CallRecord> queryRecentContactsPage(String tel, int page, int pageSize) {
        InstallDatabaseHelper databaseHelper = InstallDatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.openDatabase();
        // The inner query orders the device's rows by time and groups them by tel, leaving one row
        // per other number. The outer query sorts those rows newest first and pages with LIMIT
        // offset,count. Page is 1-based: page 3 with pageSize 20 gives offset 40 and returns rows
        // 41 to 60.
        cursor = db.rawQuery("select * from (select * from (select * from call_log where l_tel =? and tel !=? order by c_time) t group by t.tel) tt order by tt.c_time desc limit ?,?",
                new String[]{String.valueOf(AppConfig.getPhone(context)), String.valueOf(AppConfig.getPhone(context)), (page - 1) * pageSize + "", pageSize + ""});
        LinkedList<CallRecord> recentCallLogs = new LinkedList<CallRecord>();
        while (cursor.moveToNext()) {
            CallRecord record = new CallRecord();
            record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            record.setName(cursor.getString(cursor.getColumnIndex("name")));
            record.setTel(cursor.getString(cursor.getColumnIndex("tel")));
            record.setLTel(cursor.getString(cursor.getColumnIndex("l_tel")));
            record.setTmpId(cursor.getString(cursor.getColumnIndex("c_tmp_id")));
            record.setContactId(cursor.getString(cursor.getColumnIndex("c_id")));
            record.setPInfo(cursor.getString(cursor.getColumnIndex("p_info")));
            record.setType(cursor.getString(cursor.getColumnIndex("c_type")));
            record.setStatus(cursor.getString(cursor.getColumnIndex("c_status")));
            record.setTime(cursor.getString(cursor.getColumnIndex("c_time")));
            record.setInstall(cursor.getString(cursor.getColumnIndex("install")));
            recentCallLogs.add(record);
        }
        if (cursor != null) {
            cursor.close();
        }
        databaseHelper.closeDatabase();
        return recentCallLogs;
    }


    public boolean saveCallLogs(LinkedList<CallRecord> callLogs) {
        InstallDatabaseHelper databaseHelper = InstallDatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.openDatabase();
        db.beginTransaction();
        boolean result = false;


        try {
            // Walks from the end, so the oldest entry of a newest-first list is inserted first.
            for (int index = callLogs.size() - 1; index >= 0; index--) {
                // Skips any record whose tel and time already exist for this device, so re-running
                // the sync adds no duplicates. countByTelAndTime opens and closes the database
                // through the same helper while this transaction is open.
                if (countByTelAndTime(callLogs.get(index).getTel(), callLogs.get(index).getTime()) == 0) {
                    ContentValues values = new ContentValues();
                    values.put("name", callLogs.get(index).getName());
                    values.put("tel", callLogs.get(index).getTel());
                    values.put("l_tel", AppConfig.getPhone(context));
                    values.put("c_status", callLogs.get(index).getStatus());
                    values.put("c_type", callLogs.get(index).getType());
                    values.put("c_time", callLogs.get(index).getTime());
                    values.put("install", callLogs.get(index).getInstall());
                    db.insert("call_log", "name", values);
                }
            }
            // Reached only if no exception was thrown; otherwise endTransaction rolls back every
            // insert of this call and false is returned. insert reports SQL errors by returning -1
            // rather than throwing, so one failed row does not by itself undo the others.
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            db.endTransaction();
            databaseHelper.closeDatabase();
        }

        return result;
    }

    /**
     * Deletes entries from the Android system call log, not from call_log, one row at a time by
     * _ID.
     */
    public int deleteCallLogsByNumber(String number) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        int count = 0;
        try {
            // NUMBER is matched exactly as given, without the normalisation used elsewhere, so
            // "138 0000 0000" and "13800000000" count as different numbers here.
            cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID}, CallLog.Calls.NUMBER + "=?", new String[]{number}, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                count = count + cr.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[]{id + ""});
            }
        } catch (Exception e) {
            Log.e("deleteAllTelHistory", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        // Sum of rows deleted. If an exception stops the loop, it is the count reached so far.
        return count;
    }

    /**
     * 插入一条“会议电话”类型的通话记录
     */
    public long insertConferenceCall(String name, String tel, String tmpId, String pInfo, String contactId) {
        InstallDatabaseHelper databaserHelper = InstallDatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaserHelper.openDatabase();
        ContentValues values = new ContentValues();
        // An empty tel is replaced by the current time in milliseconds. Each such conference then
        // has its own tel and stays a separate entry in queryRecentContactsPage, which groups by
        // tel.
        if (tel == null || tel.equals("")) {
            values.put("tel", System.currentTimeMillis());
        } else {
            values.put("tel", tel);
        }
        if (name == null || name.equals("")) {
            values.put("name", "会议电话");
        } else {
            values.put("name", name);
        }

        values.put("p_info", pInfo);
        values.put("c_tmp_id", tmpId);
        values.put("l_tel", AppConfig.getPhone(context));
        values.put("c_status", "20");
        // c_type 3 rows survive deleteLocalCallLogs, which removes only c_type 1.
        values.put("c_type", "3");
        values.put("c_time", System.currentTimeMillis());
        values.put("c_id", contactId);
        values.put("install", "0");
        long result = db.insert("call_log", "name", values);
        databaserHelper.closeDatabase();
        return result;
    }

    public boolean deleteLocalCallLogs() {
        InstallDatabaseHelper databaseHelper = InstallDatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.openDatabase();
        boolean result = false;
        try {
            // Removes only the rows imported from the system log (c_type 1) for the current device
            // number, and returns true unless execSQL throws.
            db.execSQL("delete from  call_log where c_type= 1 and l_tel =?", new Object[]{AppConfig.getPhone(context)});
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            databaseHelper.closeDatabase();
        }
        return result;

    }


    public int deleteCallLogsByTel(String phoneno) {
        InstallDatabaseHelper databaseHelper = InstallDatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.openDatabase();
        // Matches tel exactly, without normalisation, and returns the number of rows removed.
        int result = db.delete("call_log", "tel = ? and l_tel = ?", new String[]{phoneno, AppConfig.getPhone(context)});
        databaseHelper.closeDatabase();
        return result;
    }


}
