/*
 * Stores and reads chat data in three SQLite tables: messages in tb_message_detail, conversations
 * in tb_message_session, and each conversation's participants in tb_message_contacts. Messages and
 * contacts point to their session through detail_session_id and contacts_session_id, which hold
 * the session's _id. initializeInstance creates the single instance from the app's
 * SQLiteOpenHelper, and getInstance hands it out afterwards. Methods without a database parameter
 * wrap their work in openDatabase and closeDatabase, which share one writable connection and count
 * how many spans hold it, so nested calls reuse the same handle. Overloads that take an
 * SQLiteDatabase must run inside a caller's span, and writing a message can also refresh the
 * session's preview text and time.
 */
package com.callarix.message.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.utils.MsgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single data-access object for the chat tables. Instances come only from initializeInstance
 * because the constructor is private, and all database work goes through the shared handle and
 * counter below.
 */
public class MsgDbDao{
    /**
     * Set once by initializeInstance and read by getInstance. While it is null, getInstance throws
     * IllegalStateException, so every database method that opens a span fails before touching
     * SQLite.
     */
    public static MsgDbDao instance;
    /**
     * Static helper captured on the first initializeInstance call. openDatabase asks it for a
     * writable database only when the open count rises from zero to one.
     */
    private static SQLiteOpenHelper mDatabaseHelper;
    /**
     * Handle shared by every open span. It is replaced only when the counter goes from 0 to 1 and
     * closed only when the counter drops back to 0, so code must not keep using it after its own
     * closeDatabase.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Number of spans currently holding mDatabase. Each openDatabase adds one and each
     * closeDatabase removes one, so the calls must pair up. Two nested opens followed by two
     * closes end at zero, and the handle is closed on the second close.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private MsgDbDao(){
    }

    /**
     * Synchronized on the class together with initializeInstance, so a call made while
     * initialization is running waits until both the instance and the helper are set.
     */
    public static synchronized MsgDbDao getInstance(){
        if (instance == null) {
            throw new IllegalStateException(MsgDbDao.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Only the first call has any effect. Later calls, even with a different helper, leave both
     * the instance and mDatabaseHelper unchanged. It must run before any method that opens the
     * database, since those reach the connection through getInstance.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper msgDatabaseHelper){
        if (instance == null) {
            instance = new MsgDbDao();
            mDatabaseHelper = msgDatabaseHelper;
        }
    }

    /**
     * Turns each remaining row of the cursor into a MessageModel, reading the detail_* columns by
     * name, and closes the cursor before it returns. If a read fails part way, the exception is
     * printed and the rows read so far are returned, so the list can be shorter than the cursor.
     * Callers pass a cursor still placed before its first row. Calling getCount beforehand does
     * not move it, so no row is skipped.
     */
    private ArrayList parseCursor(Cursor cursor){
        ArrayList messages = new ArrayList();
        try {
            while (cursor.moveToNext()) {
                MessageModel messageModel = new MessageModel();
                messageModel.set_id(cursor.getString(cursor.getColumnIndex("detail_id")));
                messageModel.setMessageId(cursor.getString(cursor.getColumnIndex("detail_message_id")));
                messageModel.setSessionId(cursor.getString(cursor.getColumnIndex("detail_session_id")));
                messageModel.setWho(cursor.getString(cursor.getColumnIndex("detail_who")));
                messageModel.setContent(cursor.getString(cursor.getColumnIndex("detail_content")));
                messageModel.setReadType(cursor.getInt(cursor.getColumnIndex("detail_read")));
                messageModel.setVoiceReadType(cursor.getInt(cursor.getColumnIndex("detail_voice_read")));
                messageModel.setTime(Long.valueOf(cursor.getLong(cursor.getColumnIndex("detail_time"))));
                messageModel.setMsgType(cursor.getInt(cursor.getColumnIndex("detail_type")));
                messageModel.setMsgStatus(cursor.getInt(cursor.getColumnIndex("detail_status")));
                messageModel.setCategory(cursor.getInt(cursor.getColumnIndex("detail_category")));
                messageModel.setMediaContent(cursor.getString(cursor.getColumnIndex("detail_media_content")));
                messageModel.setMediaResource(cursor.getString(cursor.getColumnIndex("detail_media_resource")));
                messages.add(messageModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }

    /**
     * Inserts one contact row for the given session in its own span and returns the new UUID used
     * as contacts_id, or null when insert throws. The phone number is stored as contacts_address,
     * the column that the address lookups in this class match on.
     */
    public String addContact(ContactModel contactModel, String sessionId, int channel, int type){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String contactId = MsgUtils.createUUID();
        ContentValues contentValues = new ContentValues();
        contentValues.put("contacts_id", contactId);
        contentValues.put("contacts_session_id", sessionId);
        contentValues.put("contacts_address", contactModel.getPhoneNum());
        contentValues.put("contacts_name", contactModel.getName());
        contentValues.put("contacts_channel", Integer.valueOf(channel));
        contentValues.put("contacts_type", Integer.valueOf(type));
        try {
            openDatabase.insert("tb_message_contacts", "contacts_id", contentValues);
        } catch (Exception e) {
            Log.e("", "addContact.error:" + e);
            e.printStackTrace();
            contactId = null;
        }
        getInstance().closeDatabase();
        return contactId;
    }

    /**
     * Writes one row for each ContactModel in the list through the caller's database and never
     * opens or closes it, so it must be called inside a span, as insertMessageFirst does. A null
     * list writes nothing. These rows get no contacts_id value, unlike rows written by addContact,
     * and the result of each insert is not checked.
     */
    public void addContacts(SQLiteDatabase database, List list, String sessionId, int channel, int type){
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ContactModel contactModel = (ContactModel) it.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put("contacts_session_id", sessionId);
                contentValues.put("contacts_address", contactModel.getPhoneNum());
                contentValues.put("contacts_name", contactModel.getName());
                contentValues.put("contacts_channel", Integer.valueOf(channel));
                contentValues.put("contacts_type", Integer.valueOf(type));
                database.insert("tb_message_contacts", "contacts_id", contentValues);
            }
        }
    }

    /**
     * Ends one span. Each call must match one earlier openDatabase: with the count at 2 the handle
     * stays open at 1, and with it at 1 the call closes the handle for everyone.
     */
    public synchronized void closeDatabase(){
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    /**
     * Removes only the contact rows that have both this session id and this address, and returns
     * how many were deleted. Other contacts of the same session stay.
     */
    public int deleteContactBySessionId(String sessionId, String address){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{sessionId, address};
        int deleted = openDatabase.delete("tb_message_contacts", "contacts_session_id=? AND contacts_address=?", whereArgs);
        getInstance().closeDatabase();
        return deleted;
    }

    /**
     * Caller's-span variant that removes every contact of the session and returns the number of
     * rows deleted.
     */
    public int deleteContactsBySessionId(SQLiteDatabase database, String sessionId){
        return database.delete("tb_message_contacts", "contacts_session_id=?", new String[]{sessionId});
    }

    /**
     * Empties all three tables inside one span, and the tables themselves remain. The deletes run
     * one table at a time with no transaction around them, so a failure part way leaves the
     * earlier tables already empty.
     */
    public void deleteDatabase(){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        openDatabase.delete("tb_message_detail", null, null);
        openDatabase.delete("tb_message_session", null, null);
        openDatabase.delete("tb_message_contacts", null, null);
        getInstance().closeDatabase();
    }

    /**
     * Deletes the message row whose detail_id is id and returns the number removed, 0 for an
     * unknown id. It does the same work as deleteVoiceSmsById.
     */
    public int deleteMessageById(String id){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{id};
        int deleted = openDatabase.delete("tb_message_detail", "detail_id=?", whereArgs);
        getInstance().closeDatabase();
        return deleted;
    }

    /**
     * Removes every message of the session through the caller's database and returns the row
     * count.
     */
    public int deleteMessageBySessionId(SQLiteDatabase database, String sessionId){
        return database.delete("tb_message_detail", "detail_session_id=?", new String[]{sessionId});
    }

    /**
     * id is the session's _id. Messages go first, then contacts, then the session row, all through
     * one handle. The returned count comes from the last delete that ran, so a session with 5
     * messages and 2 contacts returns 1, the session row, not 8.
     */
    public long deleteMessageSessionBySessionId(String id){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        long deleted = (long) deleteMessageBySessionId(openDatabase, id);
        if (deleted != -1) {
            deleted = (long) deleteContactsBySessionId(openDatabase, id);
            if (deleted != -1) {
                deleted = (long) openDatabase.delete("tb_message_session", "_id=?", new String[]{id});
            }
        }
        getInstance().closeDatabase();
        return deleted;
    }

    /**
     * Same delete as deleteMessageById: the row is matched by detail_id, and the number removed is
     * returned.
     */
    public int deleteVoiceSmsById(String id){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{id};
        int deleted = openDatabase.delete("tb_message_detail", "detail_id=?", whereArgs);
        getInstance().closeDatabase();
        return deleted;
    }

    /**
     * Reports as a string whether the session has any message of the category: "1" when at least
     * one row exists, and "0" when none exists or the query throws. The category is bound as text.
     */
    public String getBooleanMessageMediasBySessionId(String sessionId, String category){
        String result = "0";
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        String sql = "select * from tb_message_detail where detail_session_id = ? and detail_category = ? order by detail_time ASC";
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{sessionId, category});
            // Only the row count decides the answer, and no column is read from the cursor.
            if (cursor != null && cursor.getCount() > 0) {
                result = "1";
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "getBooleanMessageMediasBySessionId.error:" + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return result;
    }

    /**
     * Returns the _id of the session found by address or by sessionId, depending on sessionClass,
     * limited to one channel. Null means no session matched or the query threw.
     */
    public String getChatId(String address, String sessionId, int sessionClass, int channel){
        String sql;
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        // sessionClass selects the lookup. With 0, the session is found through a contact whose address
        // is address and whose contacts_type is 0. Any other value matches session_session_id against
        // sessionId. Both forms get " and s.session_channel=?" appended and bound to channel.
        if (sessionClass == 0) {
            sql = "select s._id from tb_message_session s,tb_message_contacts c where c.contacts_session_id=s._id and c.contacts_address=? and c.contacts_type=0";
        } else {
            sql = "select s._id from tb_message_session s  where s.session_session_id=?";
        }
        // The channel condition is added after either form, so the channel is the second bound
        // argument in both branches.
        sql = sql + " and s.session_channel=?";
        Cursor cursor = null;
        String chatId = null;
        try {
            try {
                // Binding must follow the same branch as the SQL above: address for class 0 and
                // sessionId otherwise, then the channel as text.
                if (sessionClass == 0) {
                    cursor = openDatabase.rawQuery(sql, new String[]{address, String.valueOf(channel)});
                } else {
                    cursor = openDatabase.rawQuery(sql, new String[]{sessionId, String.valueOf(channel)});
                }
                if (cursor != null && cursor.getCount() > 0) {
                    // Each row overwrites chatId, so when several sessions match, the _id of the
                    // last row in cursor order is returned.
                    while (cursor.moveToNext()) {
                        chatId = cursor.getString(cursor.getColumnIndex("_id"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("", "getChatId.error：" + e);
            }
        } catch (Throwable th) {
            // errors are ignored; the cursor and the database are still closed below
        }
        if (cursor != null) {
            cursor.close();
        }
        getInstance().closeDatabase();
        return chatId;
    }

    /**
     * Returns the _id of the first session whose session_session_id equals sessionId, or null when
     * there is none. It is synchronized on this instance, the lock that openDatabase and
     * closeDatabase also take, so it does not overlap other synchronized calls on the same object.
     */
    public synchronized String getChatIdBySessionId(String sessionId){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String sql = "select * from tb_message_session where session_session_id=?";
        Cursor cursor = null;
        String chatId = null;
        try {
            try {
                cursor = openDatabase.rawQuery(sql, new String[]{sessionId});
                // moveToNext returns false on an empty result, and chatId then stays null.
                if (cursor != null && cursor.moveToNext()) {
                    chatId = cursor.getString(cursor.getColumnIndex("_id"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("", "");
            }
        } catch (Throwable th) {
            // errors are ignored; the cursor and the database are still closed below
        }
        if (cursor != null) {
            cursor.close();
        }
        getInstance().closeDatabase();
        return chatId;
    }

    /**
     * Lists a session's contacts in its own span. Each ContactModel holds only the address, as the
     * phone number, and the name. An unknown session gives an empty list, not null. Called inside
     * another span, it only raises the open count by one and lowers it again, so the caller's
     * handle stays open.
     */
    public ArrayList getContactBySessionId(String sessionId) {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ArrayList contacts = new ArrayList();
        String sql = "select * from tb_message_contacts where contacts_session_id= ?";
        Cursor cursor = null;
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ContactModel contactModel = new ContactModel();
                    contactModel.setPhoneNum(cursor.getString(cursor
                            .getColumnIndex("contacts_address")));
                    contactModel.setName(cursor.getString(cursor
                            .getColumnIndex("contacts_name")));
                    contacts.add(contactModel);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return contacts;
    }

    /**
     * Gives the same result as getContactBySessionId but reads through the caller's database and
     * leaves the span to the caller. The session listings use it inside their own cursor loops.
     * Errors that are not Exceptions close the cursor and reach the caller.
     */
    public ArrayList getContactsBySessionId(SQLiteDatabase database, String sessionId){
        ArrayList contacts = new ArrayList();
        String sql = "select * from tb_message_contacts where contacts_session_id= ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ContactModel contactModel = new ContactModel();
                    contactModel.setPhoneNum(cursor.getString(cursor.getColumnIndex("contacts_address")));
                    contactModel.setName(cursor.getString(cursor.getColumnIndex("contacts_name")));
                    contacts.add(contactModel);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return contacts;
    }

    /**
     * Reads session_sound for the session row with this _id. 0 is returned when the row is missing
     * or the query throws, and 0 is also the value insertMessageFirst stores for a new session.
     */
    public int getGroupSoundValue(String id){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String sql = "select session_sound from tb_message_session where _id= ?";
        Cursor cursor = null;
        int sound = 0;
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{id});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                sound = cursor.getInt(cursor.getColumnIndex("session_sound"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "getGroupSoundValue error:" + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return sound;
    }

    /**
     * Same as getGroupSoundValue but for session_vibrate. It returns 0 when the row is missing, on
     * error, or for a session not changed since insertMessageFirst.
     */
    public int getGroupVibrateValue(String id){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String sql = "select session_vibrate from tb_message_session where _id=?";
        Cursor cursor = null;
        int vibrate = 0;
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{id});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                vibrate = cursor.getInt(cursor.getColumnIndex("session_vibrate"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "getGroupVibrateValue error:" + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return vibrate;
    }

    /**
     * Returns an empty list when the session has no messages in the requested range or the query
     * fails.
     */
    public ArrayList getMessageBySessionId(String sessionId, int offset, int count){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ArrayList messages = new ArrayList();
        Cursor cursor = null;
        try {
            // Pages are counted from the newest end. The inner query skips the offset newest rows and
            // takes the next count, and the outer query flips them to oldest-first. With offset=20 and
            // count=20, messages 21 to 40 counted from the newest come back in ascending time.
            cursor = openDatabase.rawQuery("select * from (select * from tb_message_detail where detail_session_id = ? order by detail_time DESC limit ?,?) order by detail_time ASC", new String[]{sessionId, String.valueOf(offset), String.valueOf(count)});
            // parseCursor closes the cursor itself. The finally block below closes it again and
            // ends the span.
            if (cursor != null && cursor.getCount() > 0) {
                messages.addAll(parseCursor(cursor));
            }
        } catch (Exception e) {
            Log.e("", "getMessageBySessionId.error:" + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
        }
        return messages;
    }

    /**
     * Counts every message row by loading the whole result and reading its size. The return inside
     * try still goes through finally, so the cursor and the span are closed before the value
     * leaves. The final 0 is reached only after an exception.
     */
    public int getMessageCount(){
        Cursor cursor = null;
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        try {
            cursor = openDatabase.rawQuery("select * from tb_message_detail", null);
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
        }
        return 0;
    }

    /**
     * The result is 0 when no row matches or the query throws. Only the session id is a bound
     * argument.
     */
    public int getMessageCount(String sessionId, long time){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        int count = 0;
        // time is joined into the SQL as a number. Only type 1 messages with exactly this time are
        // counted.
        String sql = "select * from tb_message_detail where detail_session_id=? and detail_time=" + time + " and detail_type= 1";
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "getMessageCount.error：" + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return count;
    }

    /**
     * Counts rows whose detail_id is id and whose detail_type equals type. Both returns, the count
     * from try and the 0 from catch, pass through finally, which closes the cursor and the span.
     */
    public int getMessageCountByGroupId(String id, int type){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        try {
            cursor = openDatabase.rawQuery("select * from tb_message_detail where detail_id = ? and detail_type = ?", new String[]{id, String.valueOf(type)});
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
        }
    }

    /**
     * Gives how many stored rows carry this detail_message_id, and 0 when there are none or the
     * query throws.
     */
    public int getMessageCountByMessageId(String messageId){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            try {
                cursor = openDatabase.rawQuery("select * from tb_message_detail where detail_message_id = ?", new String[]{messageId});
                count = cursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
                count = 0;
            }
        } catch (Throwable th) {
            // errors are ignored; the cursor and the database are still closed below
        }
        if (cursor != null) {
            cursor.close();
        }
        getInstance().closeDatabase();
        return count;
    }

    /**
     * Counts rows that match the message id, session id and time together. time arrives as a
     * String and is bound as text, while getMessageCount(String, long) writes the time into the
     * SQL as a number.
     */
    public int getMessageCountByMessageIdSessionIdTime(String messageId, String sessionId, String time){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            try {
                cursor = openDatabase.rawQuery("select * from tb_message_detail where detail_message_id = ? and detail_session_id = ? and detail_time = ?", new String[]{messageId, sessionId, time});
                count = cursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
                count = 0;
            }
        } catch (Throwable th) {
            // errors are ignored; the cursor and the database are still closed below
        }
        if (cursor != null) {
            cursor.close();
        }
        getInstance().closeDatabase();
        return count;
    }

    /**
     * Returns every message of one category in a session, oldest first, parsed by parseCursor. The
     * list is empty when there are no rows or the query fails, and the category is bound as text.
     */
    public ArrayList getMessageMediasBySessionId(String sessionId, String category){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ArrayList messages = new ArrayList();
        Cursor cursor = null;
        String sql = "select * from tb_message_detail where detail_session_id = ? and detail_category = ? order by detail_time ASC";
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{sessionId, category});
            if (cursor != null && cursor.getCount() > 0) {
                messages.addAll(parseCursor(cursor));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("", "getMessageMediasBySessionId.error：" + e);
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return messages;
    }

    /**
     * Lists the message ids of type 1 rows whose detail_receipt is -1. Each MessageModel has only
     * its message id set. With no matching rows, or when the query throws before the list is made,
     * the result is null rather than an empty list, so callers must check for null.
     */
    public ArrayList getMessageReceipt(){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList messages = null;
        try {
            cursor = openDatabase.rawQuery("select detail_message_id from tb_message_detail where detail_receipt= -1 and detail_type= 1", null);
            if (cursor != null && cursor.getCount() > 0) {
                messages = new ArrayList();
                while (cursor.moveToNext()) {
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMessageId(cursor.getString(cursor.getColumnIndex("detail_message_id")));
                    messages.add(messageModel);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return messages;
    }

    /**
     * Counts rows whose detail_receipt is 1, across all sessions and message types, and returns 0
     * on error.
     */
    public int getMessageUploadReceiverStatusCount(){
        Cursor cursor = null;
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        try {
            cursor = openDatabase.rawQuery("select * from tb_message_detail where detail_receipt = 1", null);
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
        }
        return 0;
    }

    /**
     * Returns the name on the first contact row, from any session or channel, whose address equals
     * number. If several sessions hold that address, the cursor's first row decides. Null means no
     * row matched or the query threw.
     */
    public String getNameForNumber(String number){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String sql = "select * from tb_message_contacts where contacts_address= ?";
        Cursor cursor = null;
        String name = null;
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{number});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("contacts_name"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "getNameForNumber.error：" + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return name;
    }

    /**
     * Finds sessions where the text appears in any message's content, in the session name or in
     * its preview.
     */
    public ArrayList getSearchSessionByMessage(String text) {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String sql = "select * from  tb_message_session where _id in (select detail_session_id from tb_message_detail where detail_content like ?) or session_name like ? or session_new_content like ?";
        // The text is wrapped as "%text%" and bound three times. % and _ inside text still act as
        // LIKE wildcards. For "ab", anything containing "ab" matches.
        String pattern = "%" + text + "%";
        ArrayList sessions = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{pattern, pattern, pattern});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MessageSessionModel messageSessionModel = new MessageSessionModel();
                    messageSessionModel.setId(cursor.getString(cursor.getColumnIndex("_id")));
                    messageSessionModel.setThreadId(cursor.getInt(cursor.getColumnIndex("session_thread_id")));
                    messageSessionModel.setSessionId(cursor.getString(cursor.getColumnIndex("session_session_id")));
                    messageSessionModel.setName(cursor.getString(cursor.getColumnIndex("session_name")));
                    // getContactBySessionId opens and closes a nested span here. The count goes
                    // from 1 to 2 and back to 1, so the handle this cursor reads from stays open.
                    messageSessionModel.setContact(getContactBySessionId(String.valueOf(messageSessionModel.getId())));
                    messageSessionModel.setNewContent(cursor.getString(cursor.getColumnIndex("session_new_content")));
                    messageSessionModel.setChannel(cursor.getInt(cursor.getColumnIndex("session_channel")));
                    messageSessionModel.setNewTime(cursor.getLong(cursor.getColumnIndex("session_new_time")));
                    messageSessionModel.setSessionClass(cursor.getInt(cursor.getColumnIndex("session_class")));
                    sessions.add(messageSessionModel);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "getSearchSessionByMessage.error：" + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return sessions;
    }

    /**
     * Like getMessageReceipt but for type 2 rows with detail_receipt -1. Only message ids are
     * filled in, and the result is null when nothing matches.
     */
    public ArrayList getSendMessageReceipt(){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList messages = null;
        try {
            cursor = openDatabase.rawQuery("select detail_message_id from tb_message_detail where detail_receipt= -1 and detail_type= 2", null);
            if (cursor != null && cursor.getCount() > 0) {
                messages = new ArrayList();
                while (cursor.moveToNext()) {
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMessageId(cursor.getString(cursor.getColumnIndex("detail_message_id")));
                    messages.add(messageModel);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return messages;
    }

    /**
     * Selects type 2 rows whose detail_receipt is 0. Only message ids are filled in, and the
     * result is null when no row matches.
     */
    public ArrayList getSendMessageStatusReceipt(){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList messages = null;
        try {
            cursor = openDatabase.rawQuery("select detail_message_id from tb_message_detail where detail_receipt= 0 and detail_type= 2", null);
            if (cursor != null && cursor.getCount() > 0) {
                messages = new ArrayList();
                while (cursor.moveToNext()) {
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMessageId(cursor.getString(cursor.getColumnIndex("detail_message_id")));
                    messages.add(messageModel);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return messages;
    }

    /**
     * Loads one session by _id, including its contacts, or returns null when no row exists or the
     * query throws. Only the first row is read.
     */
    public MessageSessionModel getSessionByGroupID(String id){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        MessageSessionModel messageSessionModel = null;
        String sql = "select * from tb_message_session where _id = ? order by session_new_time desc";
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{id});
            if (cursor != null && cursor.moveToFirst()) {
                MessageSessionModel sessionModel = new MessageSessionModel();
                sessionModel.setId(cursor.getString(cursor.getColumnIndex("_id")));
                sessionModel.setThreadId(cursor.getInt(cursor.getColumnIndex("session_thread_id")));
                sessionModel.setSessionId(cursor.getString(cursor.getColumnIndex("session_session_id")));
                sessionModel.setName(cursor.getString(cursor.getColumnIndex("session_name")));
                // Contacts are read through this same handle while the session cursor is still
                // open, so no extra span is opened.
                sessionModel.setContact(getContactsBySessionId(openDatabase, String.valueOf(sessionModel.getId())));
                sessionModel.setNewContent(cursor.getString(cursor.getColumnIndex("session_new_content")));
                sessionModel.setChannel(cursor.getInt(cursor.getColumnIndex("session_channel")));
                sessionModel.setNewTime(cursor.getLong(cursor.getColumnIndex("session_new_time")));
                sessionModel.setSessionClass(cursor.getInt(cursor.getColumnIndex("session_class")));
                messageSessionModel = sessionModel;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "getSessionByGroupID.error：" + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return messageSessionModel;
    }

    /**
     * Finds a session in the given channel whose contacts are exactly the numbers in the list, and
     * each element is cast to String for the argument array. Sessions holding at least one of the
     * numbers are candidates. Each candidate's full contact list is then loaded with
     * getContactBySessionId and compared, and null comes back when no candidate matches.
     */
    public String getSessionIdByContacts(List list, String channel){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        String sessionId = null;
        StringBuffer stringBuffer = new StringBuffer();
        // One slot per number plus one for the channel, which must stay last to match the trailing
        // "contacts_channel=?". For three storedNumbers the list becomes "?,?,?" and args holds the
        // three storedNumbers followed by channel.
        String[] args = new String[list.size() + 1];
        // The placeholders are joined with commas and no trailing one, so a single number gives
        // just "?".
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                stringBuffer.append("?");
            } else {
                stringBuffer.append("?,");
            }
            args[i] = (String) list.get(i);
        }
        args[list.size()] = channel;
        String sql = "select distinct contacts_session_id from tb_message_contacts where contacts_address in (" + stringBuffer.toString() + ") and contacts_channel=?";
        try {
            cursor = openDatabase.rawQuery(sql, args);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ArrayList storedNumbers = new ArrayList();
                    sessionId = cursor.getString(cursor.getColumnIndex("contacts_session_id"));
                    if (sessionId != null) {
                        Iterator it = getContactBySessionId(String.valueOf(sessionId)).iterator();
                        while (it.hasNext()) {
                            storedNumbers.add(((ContactModel) it.next()).getPhoneNum());
                        }
                        // the first session whose contacts are exactly the given storedNumbers wins
                        if (list.containsAll(storedNumbers) && list.size() == storedNumbers.size()) {
                            break;
                        }
                        // Clearing sessionId after a failed comparison makes the method return
                        // null when the loop ends without a break. For the list a,b and a
                        // candidate with stored numbers a,b,c, the sizes differ and the next
                        // candidate is tried.
                        sessionId = null;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "getSessionIdByContacts.error：" + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return sessionId;
    }

    /**
     * Runs the same search as the two-argument overload, with contacts_type also required to equal
     * type. Only the choice of candidates uses the type. The exact-match comparison loads each
     * candidate's contacts with getContactBySessionId, which counts contacts of every type.
     */
    public String getSessionIdByContacts(List list, String channel, String type){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        String sessionId = null;
        StringBuffer stringBuffer = new StringBuffer();
        // Same layout as the two-argument overload with one more slot. The order is the storedNumbers,
        // then the channel, then the contact type, matching the placeholders in the query.
        String[] args = new String[list.size() + 2];
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                stringBuffer.append("?");
            } else {
                stringBuffer.append("?,");
            }
            args[i] = (String) list.get(i);
        }
        args[list.size()] = channel;
        args[list.size() + 1] = type;
        String sql = "select distinct contacts_session_id from tb_message_contacts where contacts_address in (" + stringBuffer.toString() + ") and contacts_channel=? and contacts_type = ?";
        try {
            cursor = openDatabase.rawQuery(sql, args);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ArrayList storedNumbers = new ArrayList();
                    sessionId = cursor.getString(cursor.getColumnIndex("contacts_session_id"));
                    if (sessionId != null) {
                        Iterator it = getContactBySessionId(String.valueOf(sessionId)).iterator();
                        while (it.hasNext()) {
                            storedNumbers.add(((ContactModel) it.next()).getPhoneNum());
                        }
                        // the first session whose contacts are exactly the given storedNumbers wins
                        if (list.containsAll(storedNumbers) && list.size() == storedNumbers.size()) {
                            break;
                        }
                        sessionId = null;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "getSessionIdByContacts.error：" + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return sessionId;
    }

    /**
     * Returns the _id of the first session with this session_session_id and channel, both bound as
     * text. Null means no session matched or the query threw, and errors here are printed but not
     * logged.
     */
    public String getSessionIdByGroupId(String groupId, String channel){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String sql = "select * from tb_message_session where session_session_id=? and session_channel = ?";
        Cursor cursor = null;
        String id = null;
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{groupId, channel});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("_id"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return id;
    }

    /**
     * Reads the session row whose _id is id and returns its session_session_id. Null means the row
     * is missing, the column is empty, or the query threw. updateSessionIdById uses this to check
     * whether a session id is already set.
     */
    public String getSessionIdByMessageId(String id){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String sql = "select * from tb_message_session where _id=?";
        Cursor cursor = null;
        String sessionId = null;
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{id});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                sessionId = cursor.getString(cursor.getColumnIndex("session_session_id"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "getSessionIdByMessageId.error：" + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return sessionId;
    }

    /**
     * Returns the session_class of the session with _id id, or -1 when no row exists or the query
     * throws.
     */
    public int getThreadTypeById(String id){
        Cursor cursor = null;
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String sql = "select * from tb_message_session where _id=?";
        int sessionClass = -1;
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{id});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                sessionClass = cursor.getInt(cursor.getColumnIndex("session_class"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("", "getThreadTypeById.error：" + e);
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return sessionClass;
    }

    /**
     * Stores a message once per detail_message_id. If a row with the same message id exists, its
     * detail_id is returned and nothing is written. Otherwise a new UUID becomes the detail_id.
     * When the handle reports it is not open, neither step runs and the new UUID is still
     * returned. Unlike insertMessageSingle, the session's preview is not touched.
     */
    public String insertMessage(MessageModel messageModel){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String detailId = MsgUtils.createUUID();
        if (openDatabase.isOpen()) {
            Cursor cursor;
            // A runtime failure of the lookup ends the span before the exception is rethrown, so
            // the open count stays balanced.
            try {
                cursor = openDatabase.rawQuery("select detail_id from tb_message_detail where detail_message_id=?", new String[]{messageModel.getMessageId()});
            } catch (RuntimeException e) {
                getInstance().closeDatabase();
                throw e;
            }
            // moveToNext both tests for a row and places the cursor on it, which the detail_id
            // read below relies on.
            int count = cursor != null && cursor.moveToNext() ? 1 : 0;
            if (count != 0) {
                // The message is already stored, so the stored row's detail_id is returned.
                detailId = cursor.getString(cursor.getColumnIndex("detail_id"));
            }
            cursor.close();
            if (count == 0) {
                // detail_receipt is written here although parseCursor does not read it back. The
                // receipt queries above select on it.
                ContentValues contentValues = new ContentValues();
                contentValues.put("detail_id", detailId);
                contentValues.put("detail_message_id", messageModel.getMessageId());
                contentValues.put("detail_session_id", messageModel.getSessionId());
                contentValues.put("detail_who", messageModel.getWho());
                contentValues.put("detail_content", messageModel.getContent());
                contentValues.put("detail_type", Integer.valueOf(messageModel.getMsgType()));
                contentValues.put("detail_status", Integer.valueOf(messageModel.getMsgStatus()));
                contentValues.put("detail_read", Integer.valueOf(messageModel.getReadType()));
                contentValues.put("detail_voice_read", Integer.valueOf(messageModel.getVoiceReadType()));
                contentValues.put("detail_receipt", Integer.valueOf(messageModel.getReceipt()));
                contentValues.put("detail_category", Integer.valueOf(messageModel.getCategory()));
                contentValues.put("detail_media_content", messageModel.getMediaContent());
                contentValues.put("detail_media_resource", messageModel.getMediaResource());
                contentValues.put("detail_time", messageModel.getTime());
                try {
                    openDatabase.insert("tb_message_detail", "detail_id", contentValues);
                } catch (Exception e) {
                    // null tells the caller the insert threw; otherwise the returned value is the
                    // detail_id of the row holding this message.
                    detailId = null;
                    e.printStackTrace();
                }
            }
        }
        getInstance().closeDatabase();
        return detailId;
    }

    /**
     * Creates a session row with a new UUID as its _id and returns it, or null when the insert
     * throws. Sound and vibrate start at 0, and phone goes to session_sr_user. Only when the
     * insert succeeds and the channel is 0 or 1 are the model's contacts added, in the same span.
     * Other channels store no contacts.
     */
    public String insertMessageFirst(MessageSessionModel messageSessionModel, String phone) {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        String id = MsgUtils.createUUID();
        contentValues.put("_id", id);
        contentValues.put("session_thread_id", Integer.valueOf(messageSessionModel.getThreadId()));
        contentValues.put("session_session_id", messageSessionModel.getSessionId());
        contentValues.put("session_name", messageSessionModel.getName());
        contentValues.put("session_new_content", messageSessionModel.getNewContent());
        contentValues.put("session_channel", Integer.valueOf(messageSessionModel.getChannel()));
        contentValues.put("session_class", Integer.valueOf(messageSessionModel.getSessionClass()));
        contentValues.put("session_sound", Integer.valueOf(0));
        contentValues.put("session_vibrate", Integer.valueOf(0));
        contentValues.put("session_new_time", messageSessionModel.getNewTime());
        // phone is stored as session_sr_user, which is the key queryMessageSessionByTel filters on.
        contentValues.put("session_sr_user", phone);
        try {
            openDatabase.insert("tb_message_session", "_id", contentValues);
        } catch (Exception e) {
            Log.e("", "insertMessageFirst.error:" + e);
            e.printStackTrace();
            id = null;
        }
        // The contacts get the session class as their contacts_type. getChatId's class-0 lookup
        // then matches contacts_type=0.
        if (id != null && messageSessionModel.getChannel() == 0) {
            addContacts(openDatabase, messageSessionModel.getContact(), id, messageSessionModel.getChannel(), messageSessionModel.getSessionClass());
        } else if (id != null && messageSessionModel.getChannel() == 1) {
            addContacts(openDatabase, messageSessionModel.getContact(), id, messageSessionModel.getChannel(), messageSessionModel.getSessionClass());
        }
        getInstance().closeDatabase();
        return id;
    }

    /**
     * Inserts a message without checking for an existing message id. If the insert did not throw,
     * the session's preview and time are then set in the same span. The preview is the message
     * text for category 0 and a fixed label for categories 1, 3, 4, 5 and 6. When the handle is
     * not open, nothing is written and a fresh UUID is still returned.
     */
    public String insertMessageSingle(MessageModel messageModel, String senderName) {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String detailId = MsgUtils.createUUID();
        if (openDatabase.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("detail_id", detailId);
            contentValues.put("detail_message_id", messageModel.getMessageId());
            contentValues.put("detail_session_id", messageModel.getSessionId());
            contentValues.put("detail_who", messageModel.getWho());
            contentValues.put("detail_content", messageModel.getContent());
            contentValues.put("detail_type", Integer.valueOf(messageModel.getMsgType()));
            contentValues.put("detail_status", Integer.valueOf(messageModel.getMsgStatus()));
            contentValues.put("detail_read", Integer.valueOf(messageModel.getReadType()));
            contentValues.put("detail_voice_read", Integer.valueOf(messageModel.getVoiceReadType()));
            contentValues.put("detail_receipt", Integer.valueOf(messageModel.getReceipt()));
            contentValues.put("detail_category", Integer.valueOf(messageModel.getCategory()));
            contentValues.put("detail_media_content", messageModel.getMediaContent());
            contentValues.put("detail_media_resource", messageModel.getMediaResource());
            contentValues.put("detail_time", messageModel.getTime());
            try {
                openDatabase.insert("tb_message_detail", "detail_id", contentValues);
            } catch (Exception e) {
                e.printStackTrace();
                detailId = null;
            }
            // Category 2 and any category not listed keep this empty preview.
            String preview = "";
            switch (messageModel.getCategory()) {
                case 0:
                    preview = messageModel.getContent();
                    break;
                case 1:
                    preview = "[图片]";
                    break;
                case 3:
                    preview = "[语音]";
                    break;
                case 4:
                    preview = "[视频]";
                    break;
                case 5:
                    preview = "[文件]";
                    break;
                case 6:
                    preview = "[地图]";
                    break;
            }
            // When the insert threw, the session's preview and time stay as they were.
            if (detailId != null) {
                // A non-null senderName is joined as "senderName:label", so "u1" with category 1 stores "u1:"
                // followed by the category-1 label. An empty senderName still gets the colon.
                if (senderName != null) {
                    // The session row is matched by _id, so the message's session id must hold the
                    // session's _id. The model's time is unboxed here with longValue, so a null
                    // time throws a NullPointerException.
                    updateSessionListBySessionId(openDatabase, String.valueOf(messageModel.getSessionId()), messageModel.getTime().longValue(), senderName + ":" + preview);
                } else {
                    updateSessionListBySessionId(openDatabase, String.valueOf(messageModel.getSessionId()), messageModel.getTime().longValue(), preview);
                }
            }
        }
        getInstance().closeDatabase();
        return detailId;
    }

    /**
     * Starts a span. Only the step from zero to one fetches a writable database from the helper,
     * and deeper calls return the handle already held. Example: an outer call opens (count 1,
     * fetched), a nested getContactBySessionId opens (2, reused) and closes (1), and the outer
     * close brings it to 0 and closes the handle.
     */
    public synchronized SQLiteDatabase openDatabase(){
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Returns every message in the table, newest first, parsed by parseCursor. The list is empty
     * when there are no rows or the query fails.
     */
    public ArrayList queryAllMessage(){
        Cursor cursor = null;
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ArrayList messages = new ArrayList();
        try {
            cursor = openDatabase.rawQuery("select * from tb_message_detail order by detail_time desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                messages.addAll(parseCursor(cursor));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return messages;
    }

    /**
     * Returns every message whose detail_session_id equals the argument, oldest first, or an empty
     * list on no rows or error.
     */
    public ArrayList queryAllMessageByNumber(String sessionId){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList messages = new ArrayList();
        String sql = "select * from tb_message_detail where detail_session_id=? order by detail_time asc";
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{sessionId});
            if (cursor != null && cursor.getCount() > 0) {
                messages.addAll(parseCursor(cursor));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "queryAllMessageByNumber.error：" + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return messages;
    }

    /**
     * Lists all sessions newest first, each with its contacts loaded through the same handle while
     * the outer cursor is still open. A null cursor skips the loop and gives an empty list.
     */
    public ArrayList queryAllMessageSession() {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ArrayList sessions = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = openDatabase.rawQuery(
                    "select * from tb_message_session order by session_new_time desc",
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MessageSessionModel messageSessionModel = new MessageSessionModel();
                    messageSessionModel.setId(cursor.getString(cursor
                            .getColumnIndex("_id")));
                    messageSessionModel.setThreadId(cursor.getInt(cursor
                            .getColumnIndex("session_thread_id")));
                    messageSessionModel.setSessionId(cursor.getString(cursor
                            .getColumnIndex("session_session_id")));
                    messageSessionModel.setName(cursor.getString(cursor
                            .getColumnIndex("session_name")));
                    messageSessionModel.setContact(getContactsBySessionId(
                            openDatabase, String.valueOf(messageSessionModel.getId())));
                    messageSessionModel.setNewContent(cursor.getString(cursor
                            .getColumnIndex("session_new_content")));
                    messageSessionModel.setChannel(cursor.getInt(cursor
                            .getColumnIndex("session_channel")));
                    messageSessionModel.setNewTime(cursor.getLong(cursor
                            .getColumnIndex("session_new_time")));
                    messageSessionModel.setSessionClass(cursor.getInt(cursor
                            .getColumnIndex("session_class")));
                    sessions.add(messageSessionModel);
                }
            }
            // o2 is compared against o1, so the list ends newest first, the same order the
            // query already gives. Equal times keep cursor order because Collections.sort is
            // stable.
            Collections.sort(sessions, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {
                    MessageSessionModel session2 = (MessageSessionModel) o2;
                    MessageSessionModel session1 = (MessageSessionModel) o1;
                    // A null entry compares as equal to anything. The loop above adds only new
                    // objects, so this branch is not reached for rows built here.
                    if (session2 == null || session1 == null) {
                        return 0;
                    }
                    // The arguments are swapped: o1 with time 100 and o2 with 200 compare as
                    // positive, so 200 sorts ahead of 100.
                    return session2.getNewTime().compareTo(session1.getNewTime());
                }
            });
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return sessions;
    }

    /**
     * Counts unread incoming messages of the session, meaning detail_type 1 and detail_read 0.
     * count(*) returns exactly one row, so num holds the count, which is 0 for a session with no
     * unread rows. Errors also give 0.
     */
    public int queryAllNoReadCountMessage(String sessionId) {
        Cursor cursor = null;
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        int unread = 0;
        String sql = "select count(*) as num from tb_message_detail where detail_type=1 and detail_read=0 and detail_session_id=?";
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{sessionId});
            if (cursor != null) {
                int count = cursor.getCount();
                int num = 0;
                if (count > 0 && cursor.moveToNext()) {
                    num = cursor.getInt(cursor.getColumnIndex("num"));
                }
                if (cursor != null) {
                    cursor.close();
                }
                unread = num;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                unread = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return unread;
    }

    /**
     * Returns the sessions whose session_sr_user equals phone, newest first.
     */
    public ArrayList queryMessageSessionByTel(String phone){
        Cursor cursor = null;
        ArrayList sessions = new ArrayList();
        String sql = "select * from tb_message_session where session_sr_user=? order by session_new_time desc";
        // The SQL text, not the phone value, is printed to standard output on each call.
        System.out.println("queryMessageSessionByTel-sql>>" + sql);
        // The span opens only after the SQL is built, so nothing before this line needs closing.
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        try {
            cursor = openDatabase.rawQuery(sql, new String[]{phone});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MessageSessionModel messageSessionModel = new MessageSessionModel();
                    messageSessionModel.setId(cursor.getString(cursor.getColumnIndex("_id")));
                    messageSessionModel.setThreadId(cursor.getInt(cursor.getColumnIndex("session_thread_id")));
                    messageSessionModel.setSessionId(cursor.getString(cursor.getColumnIndex("session_session_id")));
                    messageSessionModel.setName(cursor.getString(cursor.getColumnIndex("session_name")));
                    // Contacts are read through the same handle while this cursor is open, so no
                    // nested span is started.
                    messageSessionModel.setContact(getContactsBySessionId(openDatabase, String.valueOf(messageSessionModel.getId())));
                    messageSessionModel.setNewContent(cursor.getString(cursor.getColumnIndex("session_new_content")));
                    messageSessionModel.setChannel(cursor.getInt(cursor.getColumnIndex("session_channel")));
                    messageSessionModel.setNewTime(cursor.getLong(cursor.getColumnIndex("session_new_time")));
                    messageSessionModel.setSessionClass(cursor.getInt(cursor.getColumnIndex("session_class")));
                    sessions.add(messageSessionModel);
                }
            }
            // Newest first, as in queryAllMessageSession. o2 is compared against o1, and equal
            // times keep cursor order.
            Collections.sort(sessions, new Comparator<Object>() {
                public int compare(Object o1, Object o2){
                    MessageSessionModel session2 = (MessageSessionModel) o2;
                    MessageSessionModel session1 = (MessageSessionModel) o1;
                    if (session2 == null || session1 == null) {
                        return 0;
                    }
                    return session2.getNewTime().compareTo(session1.getNewTime());
                }
            });
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return sessions;
    }

    /**
     * Returns one message for each pair of session and sender (detail_who). The rows come from a
     * union of messages later than another message from the same pair and all messages grouped by
     * session, sender and time. Fields are filled by hand, and the voice-read flag is left unset,
     * unlike in parseCursor. The list is empty when there are no rows or the query fails.
     */
    public ArrayList queryNewMessage() {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList messages = new ArrayList();
        String sql = "SELECT * FROM (SELECT t1.* FROM tb_message_detail t1,tb_message_detail t2 WHERE t1.'detail_session_id' = t2.'detail_session_id' AND t1.'detail_who' = t2.'detail_who' AND t1.'detail_time' > t2.'detail_time' UNION ALL SELECT * FROM tb_message_detail GROUP BY detail_session_id,detail_who,detail_time) temp GROUP BY detail_session_id,detail_who";
        try {
            cursor = openDatabase.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MessageModel messageModel = new MessageModel();
                    messageModel.set_id(cursor.getString(cursor.getColumnIndex("detail_id")));
                    messageModel.setMessageId(cursor.getString(cursor.getColumnIndex("detail_message_id")));
                    messageModel.setSessionId(cursor.getString(cursor.getColumnIndex("detail_session_id")));
                    messageModel.setWho(cursor.getString(cursor.getColumnIndex("detail_who")));
                    messageModel.setContent(cursor.getString(cursor.getColumnIndex("detail_content")));
                    messageModel.setReadType(cursor.getInt(cursor.getColumnIndex("detail_read")));
                    messageModel.setTime(Long.valueOf(cursor.getLong(cursor.getColumnIndex("detail_time"))));
                    messageModel.setMsgType(cursor.getInt(cursor.getColumnIndex("detail_type")));
                    messageModel.setMsgStatus(cursor.getInt(cursor.getColumnIndex("detail_status")));
                    messageModel.setCategory(cursor.getInt(cursor.getColumnIndex("detail_category")));
                    messageModel.setMediaContent(cursor.getString(cursor.getColumnIndex("detail_media_content")));
                    messageModel.setMediaResource(cursor.getString(cursor.getColumnIndex("detail_media_resource")));
                    messages.add(messageModel);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            getInstance().closeDatabase();
            throw th;
        }
        getInstance().closeDatabase();
        return messages;
    }

    /**
     * Sets session_sound on the session with _id id and returns the rows changed, 0 for an unknown
     * id. getGroupSoundValue reads the value back.
     */
    public int updateGroupSoundByGroupID(String id, int sound){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{id};
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_sound", Integer.valueOf(sound));
        int updated = openDatabase.update("tb_message_session", contentValues, "_id=? ", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * Sets session_vibrate on the session with _id id and returns the rows changed.
     * getGroupVibrateValue reads the value back.
     */
    public int updateGroupVibrateByGroupID(String id, int vibrate){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{id};
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_vibrate", Integer.valueOf(vibrate));
        int updated = openDatabase.update("tb_message_session", contentValues, "_id=? ", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * The content comes first and the message id second. Every row with that detail_message_id is
     * changed, and the number of rows is returned.
     */
    public int updateMediaContentByMessageId(String content, String messageId){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{messageId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_media_content", content);
        int updated = openDatabase.update("tb_message_detail", contentValues, "detail_message_id=?", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * Rewrites one message row, matched by detail_id, with a new message id, time and status, plus
     * media columns that depend on the category. It returns the rows changed, 0 when id matches no
     * row.
     */
    public int updateMediaResourceByMessageId(String messageId, int category, String resource, Long time, String content, int status, String id){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{id};
        ContentValues contentValues = new ContentValues();
        // Only categories 1 and 5 replace the resource. Categories 3, 4 and 6 replace only the
        // content, and any other category writes neither media column. Message id, time and status
        // are written in every case, and the row is matched by detail_id (id), not by message
        // id.
        switch (category) {
            case 1:
                contentValues.put("detail_media_resource", resource);
                contentValues.put("detail_media_content", content);
                break;
            case 3:
                contentValues.put("detail_media_content", content);
                break;
            case 4:
                contentValues.put("detail_media_content", content);
                break;
            case 5:
                contentValues.put("detail_media_resource", resource);
                contentValues.put("detail_media_content", content);
                break;
            case 6:
                contentValues.put("detail_media_content", content);
                break;
            default:
                break;
        }
        contentValues.put("detail_message_id", messageId);
        contentValues.put("detail_time", time);
        contentValues.put("detail_status", Integer.valueOf(status));
        int updated = openDatabase.update("tb_message_detail", contentValues, "detail_id=?", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * Changes only detail_media_resource on every row with this message id. The resource comes
     * first and the message id second, the same order as in updateMediaContentByMessageId.
     */
    public int updateMediaResourceByMessageId(String resource, String messageId){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{messageId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_media_resource", resource);
        int updated = openDatabase.update("tb_message_detail", contentValues, "detail_message_id=?", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * Sets detail_message_id to the given int on every message whose detail_who equals address, in
     * all sessions, and returns the rows changed.
     */
    public int updateMessageIdByAddress(String address, int messageId){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{address};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_message_id", Integer.valueOf(messageId));
        int updated = openDatabase.update("tb_message_detail", contentValues, "detail_who=?", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * Marks every message in the session as read, of either type, and returns the number of rows
     * written, including rows that were already read.
     */
    public int updateMessageReadStatus(String sessionId){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{sessionId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_read", Integer.valueOf(1));
        int updated = openDatabase.update("tb_message_detail", contentValues, "detail_session_id=?", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * Sets detail_receipt on every row with this message id. The receipt listings above select
     * rows by receipt values -1, 0 and 1.
     */
    public int updateMessageReceiptByMessageId(String messageId, int receipt){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{messageId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_receipt", Integer.valueOf(receipt));
        int updated = openDatabase.update("tb_message_detail", contentValues, "detail_message_id=?", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * Sets every message of the session still at status 0 to status -1 and leaves other statuses
     * alone. updateMessageStatusByTime later skips rows at -1.
     */
    public int updateMessageSendStatus(String sessionId){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{sessionId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_status", Integer.valueOf(-1));
        int updated = openDatabase.update("tb_message_detail", contentValues, "detail_session_id=? AND detail_status=0", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * id is the message's detail_id and chatId is the session's _id. The matched row always gets
     * the new status and message id. The return value counts message rows only, not the session
     * update.
     */
    public int updateMessageStatusById(String chatId, String id, int status, String messageId, long time){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        // String.valueOf turns a null id into the text "null", which is then bound as the
        // detail_id.
        String[] whereArgs = new String[]{new StringBuilder(String.valueOf(id)).toString()};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_status", Integer.valueOf(status));
        contentValues.put("detail_message_id", messageId);
        // A time of zero or less leaves both the message time and the session time unchanged. A
        // positive time updates the session row, matched by _id chatId, before the message row,
        // matched by detail_id id.
        if (time > 0) {
            contentValues.put("detail_time", Long.valueOf(time));
            updateSessionListTimeBySessionId(openDatabase, chatId, time);
        }
        int updated = openDatabase.update("tb_message_detail", contentValues, "detail_id = ?", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * Returns the rows changed, which is 0 when no row has this message id or every such row
     * already has the given status or a higher one.
     */
    public int updateMessageStatusByMessageId(String messageId, int status){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{messageId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_status", Integer.valueOf(status));
        // Status only moves upward. With a current status of 3 and status=2, the row is left alone. status
        // is an int and is joined into the clause as a number.
        int updated = openDatabase.update("tb_message_detail", contentValues, "detail_message_id= ? AND detail_status < " + status, whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * Returns the number of rows whose status changed.
     */
    public int updateMessageStatusByTime(String sessionId, String time, int status){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{time, sessionId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_status", Integer.valueOf(status));
        // Arguments bind in placeholder order, so time comes first and sessionId second. A row
        // changes only when its status is above -1 and below status. With status=2, statuses 0 and 1 become
        // 2, while -1 and anything at 2 or more stay.
        int updated = openDatabase.update("tb_message_detail", contentValues, "detail_time=? AND detail_session_id=? AND -1 < detail_status AND detail_status < " + status, whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * id is the session's _id. The method returns the rows changed, or 0 when a session id was
     * already present.
     */
    public int updateSessionIdById(String sessionId, String id){
        String sessionIdByMessageId = getSessionIdByMessageId(id);
        Log.i("Corvin", "update test");
        // Sets session_session_id only while the row with _id=id has none. If it already has
        // one, nothing is written and 0 is returned. The lookup runs its own open/close span
        // before this one opens.
        if (TextUtils.isEmpty(sessionIdByMessageId)) {
            Log.i("Corvin", "update test2");
            SQLiteDatabase openDatabase = getInstance().openDatabase();
            String[] whereArgs = new String[]{id};
            ContentValues contentValues = new ContentValues();
            contentValues.put("session_session_id", sessionId);
            int updated = openDatabase.update("tb_message_session", contentValues, "_id=?", whereArgs);
            getInstance().closeDatabase();
            return updated;
        }
        return 0;
    }

    /**
     * Caller's-span update of a session's preview and time, matched by _id, returning the rows
     * changed. insertMessageSingle calls it after storing a message.
     */
    public int updateSessionListBySessionId(SQLiteDatabase database, String sessionId, long time, String content) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_new_content", content);
        contentValues.put("session_new_time", Long.valueOf(time));
        String[] whereArgs = new String[]{sessionId};
        return database.update("tb_message_session", contentValues, "_id=? ", whereArgs);
    }

    /**
     * Builds the preview the same way as insertMessageSingle but in its own span and without
     * storing a message. It returns the rows changed, or -1 when the handle reports it is not
     * open, and the category variable is reused to hold that result.
     */
    public int updateSessionListBySessionId(MessageModel messageModel, String senderName) {
        String content;
        int category = messageModel.getCategory();
        switch (category) {
            case 0:
                content = messageModel.getContent();
                break;
            case 1:
                content = "[图片]";
                break;
            case 3:
                content = "[语音]";
                break;
            case 4:
                content = "[视频]";
                break;
            case 5:
                content = "[文件]";
                break;
            case 6:
                content = "[地图]";
                break;
            default:
                // Category 2 and any category not listed give an empty preview, which only the
                // sender prefix below can extend.
                content = "";
                break;
        }
        // A null or empty senderName leaves the preview unprefixed. "u1" with category 3 stores "u1:"
        // followed by the category-3 label.
        if (!TextUtils.isEmpty(senderName)) {
            content = senderName + ":" + content;
        }
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        if (openDatabase.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("session_new_content", content);
            contentValues.put("session_new_time", messageModel.getTime());
            category = openDatabase.update(
                    "tb_message_session",
                    contentValues,
                    "_id=? ",
                    new String[]{new StringBuilder(String
                            .valueOf(messageModel.getSessionId())).toString()});
        } else {
            category = -1;
        }
        getInstance().closeDatabase();
        return category;
    }

    /**
     * Caller's-span update of session_new_time alone, leaving the preview unchanged.
     * updateMessageStatusById uses it.
     */
    public int updateSessionListTimeBySessionId(SQLiteDatabase database, String sessionId, long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_new_time", Long.valueOf(time));
        String[] whereArgs = new String[]{sessionId};
        int updated = database.update("tb_message_session", contentValues, "_id=? ", whereArgs);
        return updated;
    }

    /**
     * Renames the session with _id id and returns the rows changed, 0 for an unknown id.
     */
    public int updateSessionNameByGroupID(String id, String name){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{id};
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_name", name);
        int updated = openDatabase.update("tb_message_session", contentValues, "_id=? ", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * Marks every message in the table, in all sessions, as voice-read, since the update has no
     * WHERE clause, and returns the number of rows written.
     */
    public int updateVoiceReadStatus(){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_voice_read", Integer.valueOf(1));
        int updated = openDatabase.update("tb_message_detail", contentValues, null, null);
        getInstance().closeDatabase();
        return updated;
    }

    /**
     * Sets the voice-read flag only on rows with this message id and returns how many were
     * changed.
     */
    public int updateVoiceReadTypeByMessageId(String messageId){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] whereArgs = new String[]{messageId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_voice_read", Integer.valueOf(1));
        int updated = openDatabase.update("tb_message_detail", contentValues, "detail_message_id=?", whereArgs);
        getInstance().closeDatabase();
        return updated;
    }
}
