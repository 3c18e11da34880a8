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
 * Data access for tb_message_detail, tb_message_session and tb_message_contacts through one shared
 * SQLiteOpenHelper. Methods that take a SQLiteDatabase work inside the caller's open span and
 * never open or close it. All other public methods open and close their own span.
 */
public class MsgDbDao{
    public static MsgDbDao instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Number of open spans. It is changed only inside the synchronized openDatabase and
     * closeDatabase, together with mDatabase.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private MsgDbDao(){
    }

    /**
     * Throws until initializeInstance has run, so a returned instance is never null.
     */
    public static synchronized MsgDbDao getInstance(){
        if (instance == null) {
            throw new IllegalStateException(new StringBuilder(String.valueOf(MsgDbDao.class.getSimpleName())).append(" is not initialized, call initializeInstance(..) method first.").toString());
        }
        return instance;
    }

    /**
     * Only the first call stores a helper; later calls keep the first one and change nothing.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper msgDatabaseHelper){
        if (instance == null) {
            instance = new MsgDbDao();
            mDatabaseHelper = msgDatabaseHelper;
        }
    }

    /**
     * Reads every remaining row into a MessageModel and always closes the cursor, so callers must
     * not read from it afterward. detail_receipt is not read, so the receipt field keeps its
     * default. If a row throws midway, the rows read so far are returned and the error is only
     * printed.
     */
    private ArrayList parseCursor(Cursor cursor){
        ArrayList arrayList = new ArrayList();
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
                arrayList.add(messageModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Inserts one contact under a new UUID and returns that id, or null if the insert threw.
     */
    public String addContact(ContactModel contactModel, String str, int i, int i2){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String createUUID = MsgUtils.createUUID();
        ContentValues contentValues = new ContentValues();
        contentValues.put("contacts_id", createUUID);
        contentValues.put("contacts_session_id", str);
        contentValues.put("contacts_address", contactModel.getPhoneNum());
        contentValues.put("contacts_name", contactModel.getName());
        contentValues.put("contacts_channel", Integer.valueOf(i));
        contentValues.put("contacts_type", Integer.valueOf(i2));
        try {
            openDatabase.insert("tb_message_contacts", "contacts_id", contentValues);
        } catch (Exception e) {
            Log.e("", "addContact.error:" + e);
            e.printStackTrace();
            createUUID = null;
        }
        getInstance().closeDatabase();
        return createUUID;
    }

    /**
     * Uses the caller's open database and does not open or close it, so call it only inside an
     * open span. A null list inserts nothing. This method puts no contacts_id, unlike addContact,
     * and every row gets the same session id, channel and type.
     */
    public void addContacts(SQLiteDatabase database, List list, String str, int i, int i2){
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ContactModel contactModel = (ContactModel) it.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put("contacts_session_id", str);
                contentValues.put("contacts_address", contactModel.getPhoneNum());
                contentValues.put("contacts_name", contactModel.getName());
                contentValues.put("contacts_channel", Integer.valueOf(i));
                contentValues.put("contacts_type", Integer.valueOf(i2));
                database.insert("tb_message_contacts", "contacts_id", contentValues);
            }
        }
    }

    public synchronized void closeDatabase(){
        // The database closes only when the count returns to zero. Keep opens and closes strictly
        // paired: one close too many leaves the count below zero, and the next open then never
        // reaches 1.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    /**
     * Removes the contacts matching both session and address, and returns the number of rows
     * removed.
     */
    public int deleteContactBySessionId(String str, String str2){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str, str2};
        int delete = openDatabase.delete("tb_message_contacts", "contacts_session_id=? AND contacts_address=?", strArr);
        getInstance().closeDatabase();
        return delete;
    }

    public int deleteContactsBySessionId(SQLiteDatabase database, String str){
        return database.delete("tb_message_contacts", "contacts_session_id=?", new String[]{str});
    }

    /**
     * Empties all three tables within one span. The tables themselves remain.
     */
    public void deleteDatabase(){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        openDatabase.delete("tb_message_detail", null, null);
        openDatabase.delete("tb_message_session", null, null);
        openDatabase.delete("tb_message_contacts", null, null);
        getInstance().closeDatabase();
    }

    public int deleteMessageById(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str};
        int delete = openDatabase.delete("tb_message_detail", "detail_id=?", strArr);
        getInstance().closeDatabase();
        return delete;
    }

    public int deleteMessageBySessionId(SQLiteDatabase database, String str){
        return database.delete("tb_message_detail", "detail_session_id=?", new String[]{str});
    }

    public long deleteMessageSessionBySessionId(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        // Children go first: messages, then contacts, then the session row itself, matched by _id.
        // The result is the row count of the last step that ran, so a full run returns the number
        // of session rows removed.
        long deleteMessageBySessionId = (long) deleteMessageBySessionId(openDatabase, str);
        if (deleteMessageBySessionId != -1) {
            deleteMessageBySessionId = (long) deleteContactsBySessionId(openDatabase, str);
            if (deleteMessageBySessionId != -1) {
                deleteMessageBySessionId = (long) openDatabase.delete("tb_message_session", "_id=?", new String[]{str});
            }
        }
        getInstance().closeDatabase();
        return deleteMessageBySessionId;
    }

    /**
     * Runs the same delete as deleteMessageById, matched by detail_id.
     */
    public int deleteVoiceSmsById(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str};
        int delete = openDatabase.delete("tb_message_detail", "detail_id=?", strArr);
        getInstance().closeDatabase();
        return delete;
    }

    /**
     * Returns the string "1" when the session has at least one message of the given category, and
     * "0" otherwise, including on error.
     */
    public String getBooleanMessageMediasBySessionId(String str, String str2){
        String str3 = "0";
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        String str4 = "select * from tb_message_detail where detail_session_id = ? and detail_category = ? order by detail_time ASC";
        try {
            cursor = openDatabase.rawQuery(str4, new String[]{str, str2});
            if (cursor != null && cursor.getCount() > 0) {
                str3 = "1";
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
        return str3;
    }

    public String getChatId(String str, String str2, int i, int i2){
        String str3;
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        // i selects the lookup. With 0, the session is found through a contact whose address is
        // str and whose contacts_type is 0. Any other value matches session_session_id against
        // str2. Both forms get " and s.session_channel=?" appended and bound to i2.
        if (i == 0) {
            str3 = "select s._id from tb_message_session s,tb_message_contacts c where c.contacts_session_id=s._id and c.contacts_address=? and c.contacts_type=0";
        } else {
            str3 = "select s._id from tb_message_session s  where s.session_session_id=?";
        }
        str3 = new StringBuilder(String.valueOf(str3)).append(" and s.session_channel=?").toString();
        Cursor cursor = null;
        String str4 = null;
        try {
            try {
                if (i == 0) {
                    cursor = openDatabase.rawQuery(str3, new String[]{str, new StringBuilder(String.valueOf(i2)).toString()});
                } else {
                    cursor = openDatabase.rawQuery(str3, new String[]{str2, new StringBuilder(String.valueOf(i2)).toString()});
                }
                if (cursor != null && cursor.getCount() > 0) {
                    // When several sessions match, the _id of the last row read is returned.
                    while (cursor.moveToNext()) {
                        str4 = cursor.getString(cursor.getColumnIndex("_id"));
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
        return str4;
    }

    /**
     * Synchronized on the instance, which is the same lock openDatabase and closeDatabase use, so
     * no other thread can open or close while this lookup runs. Only the first matching row
     * counts.
     */
    public synchronized String getChatIdBySessionId(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String str3 = "select * from tb_message_session where session_session_id=?";
        Cursor cursor = null;
        String str4 = null;
        try {
            try {
                cursor = openDatabase.rawQuery(str3, new String[]{str});
                if (cursor != null && cursor.moveToNext()) {
                    str4 = cursor.getString(cursor.getColumnIndex("_id"));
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
        return str4;
    }

    /**
     * Opens its own span. Use getContactsBySessionId when a database is already open.
     */
    public ArrayList getContactBySessionId(String str) {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ArrayList arrayList = new ArrayList();
        String str2 = "select * from tb_message_contacts where contacts_session_id= ?";
        Cursor cursor = null;
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{str});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ContactModel contactModel = new ContactModel();
                    contactModel.setPhoneNum(cursor.getString(cursor
                            .getColumnIndex("contacts_address")));
                    contactModel.setName(cursor.getString(cursor
                            .getColumnIndex("contacts_name")));
                    arrayList.add(contactModel);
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
        return arrayList;
    }

    /**
     * Reads through the caller's database and leaves it open.
     */
    public ArrayList getContactsBySessionId(SQLiteDatabase database, String str){
        ArrayList arrayList = new ArrayList();
        String str2 = "select * from tb_message_contacts where contacts_session_id= ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(str2, new String[]{str});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ContactModel contactModel = new ContactModel();
                    contactModel.setPhoneNum(cursor.getString(cursor.getColumnIndex("contacts_address")));
                    contactModel.setName(cursor.getString(cursor.getColumnIndex("contacts_name")));
                    arrayList.add(contactModel);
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
        return arrayList;
    }

    public int getGroupSoundValue(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String str2 = "select session_sound from tb_message_session where _id= ?";
        Cursor cursor = null;
        int i = 0;
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{str});
            // A missing session or a failed query gives 0, the value a new session starts with.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                i = cursor.getInt(cursor.getColumnIndex("session_sound"));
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
        return i;
    }

    public int getGroupVibrateValue(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String str2 = "select session_vibrate from tb_message_session where _id=?";
        Cursor cursor = null;
        int i = 0;
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{str});
            // A missing session or a failed query gives 0, the value a new session starts with.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                i = cursor.getInt(cursor.getColumnIndex("session_vibrate"));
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
        return i;
    }

    public ArrayList getMessageBySessionId(String str, int i, int i2){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ArrayList arrayList = new ArrayList();
        Cursor rawQuery = null;
        try {
            // Pages are counted from the newest end. The inner query skips the i newest rows and
            // takes the next i2, and the outer query flips them to oldest-first. With i=20 and
            // i2=20, messages 21 to 40 counted from the newest come back in ascending time.
            rawQuery = openDatabase.rawQuery("select * from (select * from tb_message_detail where detail_session_id = ? order by detail_time DESC limit ?,?) order by detail_time ASC", new String[]{str, String.valueOf(i), String.valueOf(i2)});
            if (rawQuery != null && rawQuery.getCount() > 0) {
                arrayList.addAll(parseCursor(rawQuery));
            }
        } catch (Exception e) {
            Log.e("", "getMessageBySessionId.error:" + e);
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
            getInstance().closeDatabase();
        }
        return arrayList;
    }

    /**
     * Counts by loading every row. An error gives 0.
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

    public int getMessageCount(String str, long j){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        int i = 0;
        // j is joined into the SQL as a number. Only type 1 messages with exactly this time are
        // counted.
        String str2 = "select * from tb_message_detail where detail_session_id=? and detail_time=" + j + " and detail_type= 1";
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{str});
            if (cursor != null && cursor.getCount() > 0) {
                i = cursor.getCount();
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
        return i;
    }

    public int getMessageCountByGroupId(String str, int i){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        try {
            // Matches detail_id, not a group or session id, together with the type.
            cursor = openDatabase.rawQuery("select * from tb_message_detail where detail_id = ? and detail_type = ?", new String[]{str, new StringBuilder(String.valueOf(i)).toString()});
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

    public int getMessageCountByMessageId(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        int i = 0;
        try {
            try {
                cursor = openDatabase.rawQuery("select * from tb_message_detail where detail_message_id = ?", new String[]{str});
                i = cursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
                i = 0;
            }
        } catch (Throwable th) {
            // errors are ignored; the cursor and the database are still closed below
        }
        if (cursor != null) {
            cursor.close();
        }
        getInstance().closeDatabase();
        return i;
    }

    public int getMessageCountByMessageIdSessionIdTime(String str, String str2, String str3){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        int i = 0;
        try {
            try {
                cursor = openDatabase.rawQuery("select * from tb_message_detail where detail_message_id = ? and detail_session_id = ? and detail_time = ?", new String[]{str, str2, str3});
                i = cursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
                i = 0;
            }
        } catch (Throwable th) {
            // errors are ignored; the cursor and the database are still closed below
        }
        if (cursor != null) {
            cursor.close();
        }
        getInstance().closeDatabase();
        return i;
    }

    public ArrayList getMessageMediasBySessionId(String str, String str2){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        String str3 = "select * from tb_message_detail where detail_session_id = ? and detail_category = ? order by detail_time ASC";
        try {
            cursor = openDatabase.rawQuery(str3, new String[]{str, str2});
            if (cursor != null && cursor.getCount() > 0) {
                arrayList.addAll(parseCursor(cursor));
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
        return arrayList;
    }

    public ArrayList getMessageReceipt(){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList arrayList = null;
        try {
            // Returns null, not an empty list, when no type 1 message has receipt -1; callers must
            // check for null.
            cursor = openDatabase.rawQuery("select detail_message_id from tb_message_detail where detail_receipt= -1 and detail_type= 1", null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMessageId(cursor.getString(cursor.getColumnIndex("detail_message_id")));
                    arrayList.add(messageModel);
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
        return arrayList;
    }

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
     * Returns the name from the first contact row with this address, or null.
     */
    public String getNameForNumber(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String str2 = "select * from tb_message_contacts where contacts_address= ?";
        Cursor cursor = null;
        String str3 = null;
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{str});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                str3 = cursor.getString(cursor.getColumnIndex("contacts_name"));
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
        return str3;
    }

    public ArrayList getSearchSessionByMessage(String str) {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        // A session matches if any of its messages, its name or its preview contains the text.
        String str2 = "select * from  tb_message_session where _id in (select detail_session_id from tb_message_detail where detail_content like ?) or session_name like ? or session_new_content like ?";
        // The text is wrapped as "%str%" and bound three times. % and _ inside str still act as
        // LIKE wildcards. For "ab", anything containing "ab" matches.
        String pattern = "%" + str + "%";
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{pattern, pattern, pattern});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MessageSessionModel messageSessionModel = new MessageSessionModel();
                    messageSessionModel.setId(cursor.getString(cursor.getColumnIndex("_id")));
                    messageSessionModel.setThreadId(cursor.getInt(cursor.getColumnIndex("session_thread_id")));
                    messageSessionModel.setSessionId(cursor.getString(cursor.getColumnIndex("session_session_id")));
                    messageSessionModel.setName(cursor.getString(cursor.getColumnIndex("session_name")));
                    // getContactBySessionId opens its own span for each row while this cursor is
                    // open. The reference count keeps the database open until the final close
                    // below.
                    messageSessionModel.setContact(getContactBySessionId(new StringBuilder(String.valueOf(messageSessionModel.getId())).toString()));
                    messageSessionModel.setNewContent(cursor.getString(cursor.getColumnIndex("session_new_content")));
                    messageSessionModel.setChannel(cursor.getInt(cursor.getColumnIndex("session_channel")));
                    messageSessionModel.setNewTime(cursor.getLong(cursor.getColumnIndex("session_new_time")));
                    messageSessionModel.setSessionClass(cursor.getInt(cursor.getColumnIndex("session_class")));
                    arrayList.add(messageSessionModel);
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
        return arrayList;
    }

    public ArrayList getSendMessageReceipt(){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList arrayList = null;
        try {
            // Same null-when-empty rule, here for type 2 messages with receipt -1.
            cursor = openDatabase.rawQuery("select detail_message_id from tb_message_detail where detail_receipt= -1 and detail_type= 2", null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMessageId(cursor.getString(cursor.getColumnIndex("detail_message_id")));
                    arrayList.add(messageModel);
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
        return arrayList;
    }

    public ArrayList getSendMessageStatusReceipt(){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList arrayList = null;
        try {
            // Same null-when-empty rule, here for type 2 messages with receipt 0.
            cursor = openDatabase.rawQuery("select detail_message_id from tb_message_detail where detail_receipt= 0 and detail_type= 2", null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMessageId(cursor.getString(cursor.getColumnIndex("detail_message_id")));
                    arrayList.add(messageModel);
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
        return arrayList;
    }

    public MessageSessionModel getSessionByGroupID(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        MessageSessionModel messageSessionModel = null;
        String str2 = "select * from tb_message_session where _id = ? order by session_new_time desc";
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{str});
            // Only the first row is used. The result is null when no session has this _id.
            if (cursor != null && cursor.moveToFirst()) {
                MessageSessionModel sessionModel = new MessageSessionModel();
                sessionModel.setId(cursor.getString(cursor.getColumnIndex("_id")));
                sessionModel.setThreadId(cursor.getInt(cursor.getColumnIndex("session_thread_id")));
                sessionModel.setSessionId(cursor.getString(cursor.getColumnIndex("session_session_id")));
                sessionModel.setName(cursor.getString(cursor.getColumnIndex("session_name")));
                // Reads contacts through the open database, so no second span is opened.
                sessionModel.setContact(getContactsBySessionId(openDatabase, new StringBuilder(String.valueOf(sessionModel.getId())).toString()));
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
     * Finds the session whose contacts on this channel are exactly the given numbers.
     */
    public String getSessionIdByContacts(List list, String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        String str2 = null;
        StringBuffer stringBuffer = new StringBuffer();
        // One slot per number plus one for the channel, which must stay last to match the trailing
        // "contacts_channel=?". For three numbers the list becomes "?,?,?" and args holds the
        // three numbers followed by str.
        String[] args = new String[list.size() + 1];
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                stringBuffer.append("?");
            } else {
                stringBuffer.append("?,");
            }
            args[i] = (String) list.get(i);
        }
        args[list.size()] = str;
        String str3 = "select distinct contacts_session_id from tb_message_contacts where contacts_address in (" + stringBuffer.toString() + ") and contacts_channel=?";
        try {
            cursor = openDatabase.rawQuery(str3, args);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ArrayList arrayList = new ArrayList();
                    str2 = cursor.getString(cursor.getColumnIndex("contacts_session_id"));
                    if (str2 != null) {
                        // getContactBySessionId opens its own span while this cursor is still
                        // open; the reference count keeps the database open. A match needs every
                        // stored number to be in list and both sizes to be equal, so duplicates
                        // are not counted separately.
                        Iterator it = getContactBySessionId(new StringBuilder(String.valueOf(str2)).toString()).iterator();
                        while (it.hasNext()) {
                            arrayList.add(((ContactModel) it.next()).getPhoneNum());
                        }
                        // the first session whose contacts are exactly the given numbers wins
                        if (list.containsAll(arrayList) && list.size() == arrayList.size()) {
                            break;
                        }
                        // Clearing the id means a candidate that fails the match is never
                        // returned. If no session matches, the result is null.
                        str2 = null;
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
        return str2;
    }

    public String getSessionIdByContacts(List list, String str, String str2){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        String str3 = null;
        StringBuffer stringBuffer = new StringBuffer();
        // Same layout as the two-argument overload with one more slot. The order is the numbers,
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
        args[list.size()] = str;
        args[list.size() + 1] = str2;
        String str4 = "select distinct contacts_session_id from tb_message_contacts where contacts_address in (" + stringBuffer.toString() + ") and contacts_channel=? and contacts_type = ?";
        try {
            cursor = openDatabase.rawQuery(str4, args);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ArrayList arrayList = new ArrayList();
                    str3 = cursor.getString(cursor.getColumnIndex("contacts_session_id"));
                    if (str3 != null) {
                        Iterator it = getContactBySessionId(new StringBuilder(String.valueOf(str3)).toString()).iterator();
                        while (it.hasNext()) {
                            arrayList.add(((ContactModel) it.next()).getPhoneNum());
                        }
                        // the first session whose contacts are exactly the given numbers wins
                        if (list.containsAll(arrayList) && list.size() == arrayList.size()) {
                            break;
                        }
                        str3 = null;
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
        return str3;
    }

    /**
     * Returns the _id of the first session with this session_session_id and channel, or null.
     */
    public String getSessionIdByGroupId(String str, String str2){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String str3 = "select * from tb_message_session where session_session_id=? and session_channel = ?";
        Cursor cursor = null;
        String str4 = null;
        try {
            cursor = openDatabase.rawQuery(str3, new String[]{str, str2});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                str4 = cursor.getString(cursor.getColumnIndex("_id"));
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
        return str4;
    }

    public String getSessionIdByMessageId(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        // Looks up the session row by its _id and returns that row's session_session_id, or null.
        String str2 = "select * from tb_message_session where _id=?";
        Cursor cursor = null;
        String str3 = null;
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{str});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                str3 = cursor.getString(cursor.getColumnIndex("session_session_id"));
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
        return str3;
    }

    public int getThreadTypeById(String str){
        Cursor cursor = null;
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String str2 = "select * from tb_message_session where _id=?";
        // -1 marks a missing session or a failed query, kept apart from any stored class.
        int i = -1;
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{str});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                i = cursor.getInt(cursor.getColumnIndex("session_class"));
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
        return i;
    }

    public String insertMessage(MessageModel messageModel){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String createUUID = MsgUtils.createUUID();
        if (openDatabase.isOpen()) {
            // Skips the insert when a row already carries this message id, so a message arriving
            // twice is stored once.
            Cursor rawQuery;
            try {
                rawQuery = openDatabase.rawQuery("select detail_id from tb_message_detail where detail_message_id=?", new String[]{messageModel.getMessageId()});
            } catch (RuntimeException e) {
                getInstance().closeDatabase();
                throw e;
            }
            int count = rawQuery != null && rawQuery.moveToNext() ? 1 : 0;
            if (count != 0) {
                // The message is already stored, so the stored row's detail_id is returned.
                createUUID = rawQuery.getString(rawQuery.getColumnIndex("detail_id"));
            }
            rawQuery.close();
            if (count == 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("detail_id", createUUID);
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
                    createUUID = null;
                    e.printStackTrace();
                }
            }
        }
        getInstance().closeDatabase();
        return createUUID;
    }

    public String insertMessageFirst(MessageSessionModel messageSessionModel, String str) {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        String createUUID = MsgUtils.createUUID();
        contentValues.put("_id", createUUID);
        contentValues.put("session_thread_id", Integer.valueOf(messageSessionModel.getThreadId()));
        contentValues.put("session_session_id", messageSessionModel.getSessionId());
        contentValues.put("session_name", messageSessionModel.getName());
        contentValues.put("session_new_content", messageSessionModel.getNewContent());
        contentValues.put("session_channel", Integer.valueOf(messageSessionModel.getChannel()));
        contentValues.put("session_class", Integer.valueOf(messageSessionModel.getSessionClass()));
        // New sessions start with sound and vibrate at 0, the same value getGroupSoundValue and
        // getGroupVibrateValue return for a missing session.
        contentValues.put("session_sound", Integer.valueOf(0));
        contentValues.put("session_vibrate", Integer.valueOf(0));
        contentValues.put("session_new_time", messageSessionModel.getNewTime());
        // str is stored as session_sr_user, which is the key queryMessageSessionByTel filters on.
        contentValues.put("session_sr_user", str);
        try {
            openDatabase.insert("tb_message_session", "_id", contentValues);
        } catch (Exception e) {
            Log.e("", "insertMessageFirst.error:" + e);
            e.printStackTrace();
            createUUID = null;
        }
        // Contacts are written only for channels 0 and 1, and only if the session insert did not
        // throw. Their contacts_type is the session class. Both branches make the same call.
        if (createUUID != null && messageSessionModel.getChannel() == 0) {
            addContacts(openDatabase, messageSessionModel.getContact(), createUUID, messageSessionModel.getChannel(), messageSessionModel.getSessionClass());
        } else if (createUUID != null && messageSessionModel.getChannel() == 1) {
            addContacts(openDatabase, messageSessionModel.getContact(), createUUID, messageSessionModel.getChannel(), messageSessionModel.getSessionClass());
        }
        getInstance().closeDatabase();
        return createUUID;
    }

    /**
     * Unlike insertMessage, there is no duplicate check on the message id here; every call adds a
     * row.
     */
    public String insertMessageSingle(MessageModel messageModel, String str) {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String createUUID = MsgUtils.createUUID();
        if (openDatabase.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("detail_id", createUUID);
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
                createUUID = null;
            }
            String str2 = "";
            // Builds the session preview. Category 0 uses the message text, the listed media
            // categories use a fixed bracketed label, and any other category, such as 2, leaves
            // the preview empty.
            switch (messageModel.getCategory()) {
                case 0:
                    str2 = messageModel.getContent();
                    break;
                case 1:
                    str2 = "[图片]";
                    break;
                case 3:
                    str2 = "[语音]";
                    break;
                case 4:
                    str2 = "[视频]";
                    break;
                case 5:
                    str2 = "[文件]";
                    break;
                case 6:
                    str2 = "[地图]";
                    break;
            }
            // The session preview is updated only when the insert did not throw. It goes through
            // the database already open here, so no second span is opened.
            if (createUUID != null) {
                // A non-null str is joined as "str:label", so "u1" with category 1 stores "u1:"
                // followed by the category-1 label. An empty str still gets the colon.
                if (str != null) {
                    updateSessionListBySessionId(openDatabase, new StringBuilder(String.valueOf(messageModel.getSessionId())).toString(), messageModel.getTime().longValue(), new StringBuilder(String.valueOf(str)).append(":").append(str2).toString());
                } else {
                    updateSessionListBySessionId(openDatabase, new StringBuilder(String.valueOf(messageModel.getSessionId())).toString(), messageModel.getTime().longValue(), str2);
                }
            }
        }
        getInstance().closeDatabase();
        return createUUID;
    }

    public synchronized SQLiteDatabase openDatabase(){
        // Open spans are reference-counted. Only the first open fetches the helper's writable
        // database, and only the matching last close shuts it. Every public method that calls
        // openDatabase pairs it with exactly one closeDatabase, on error paths too. That makes
        // nesting work: a method that already holds the database and then calls
        // getContactBySessionId moves the count from 1 to 2 and back to 1, so the outer cursor
        // stays usable.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public ArrayList queryAllMessage(){
        Cursor cursor = null;
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ArrayList arrayList = new ArrayList();
        try {
            cursor = openDatabase.rawQuery("select * from tb_message_detail order by detail_time desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                arrayList.addAll(parseCursor(cursor));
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
        return arrayList;
    }

    public ArrayList queryAllMessageByNumber(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList arrayList = new ArrayList();
        String str2 = "select * from tb_message_detail where detail_session_id=? order by detail_time asc";
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{str});
            if (cursor != null && cursor.getCount() > 0) {
                arrayList.addAll(parseCursor(cursor));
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
        return arrayList;
    }

    public ArrayList queryAllMessageSession() {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ArrayList arrayList = new ArrayList();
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
                    // Uses the variant that reads through the open database, so no extra span is
                    // opened per row.
                    messageSessionModel.setContact(getContactsBySessionId(
                            openDatabase, new StringBuilder(String.valueOf(messageSessionModel.getId())).toString()));
                    messageSessionModel.setNewContent(cursor.getString(cursor
                            .getColumnIndex("session_new_content")));
                    messageSessionModel.setChannel(cursor.getInt(cursor
                            .getColumnIndex("session_channel")));
                    messageSessionModel.setNewTime(cursor.getLong(cursor
                            .getColumnIndex("session_new_time")));
                    messageSessionModel.setSessionClass(cursor.getInt(cursor
                            .getColumnIndex("session_class")));
                    arrayList.add(messageSessionModel);
                }
            }
            // obj2 is compared against obj, so the list ends newest first, the same order the
            // query already gives. Equal times keep cursor order because Collections.sort is
            // stable.
            Collections.sort(arrayList, new Comparator<Object>() {
                public int compare(Object obj, Object obj2) {
                    MessageSessionModel messageSessionModel = (MessageSessionModel) obj2;
                    MessageSessionModel messageSessionModel2 = (MessageSessionModel) obj;
                    if (messageSessionModel == null || messageSessionModel2 == null) {
                        return 0;
                    }
                    return messageSessionModel.getNewTime().compareTo(messageSessionModel2.getNewTime());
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
        return arrayList;
    }

    public int queryAllNoReadCountMessage(String str) {
        Cursor cursor = null;
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        int i = 0;
        // Counts only type 1 messages still unread (detail_read=0) in the session. No row or an
        // error gives 0.
        String str2 = "select count(*) as num from tb_message_detail where detail_type=1 and detail_read=0 and detail_session_id=?";
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{str});
            if (cursor != null) {
                int count = cursor.getCount();
                int i2 = 0;
                if (count > 0 && cursor.moveToNext()) {
                    i2 = cursor.getInt(cursor.getColumnIndex("num"));
                }
                if (cursor != null) {
                    cursor.close();
                }
                i = i2;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                i = 0;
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
        return i;
    }

    /**
     * Returns the sessions whose session_sr_user equals str, newest first.
     */
    public ArrayList queryMessageSessionByTel(String str){
        Cursor cursor = null;
        ArrayList arrayList = new ArrayList();
        String str2 = "select * from tb_message_session where session_sr_user=? order by session_new_time desc";
        System.out.println("queryMessageSessionByTel-sql>>" + str2);
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        try {
            cursor = openDatabase.rawQuery(str2, new String[]{str});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MessageSessionModel messageSessionModel = new MessageSessionModel();
                    messageSessionModel.setId(cursor.getString(cursor.getColumnIndex("_id")));
                    messageSessionModel.setThreadId(cursor.getInt(cursor.getColumnIndex("session_thread_id")));
                    messageSessionModel.setSessionId(cursor.getString(cursor.getColumnIndex("session_session_id")));
                    messageSessionModel.setName(cursor.getString(cursor.getColumnIndex("session_name")));
                    messageSessionModel.setContact(getContactsBySessionId(openDatabase, new StringBuilder(String.valueOf(messageSessionModel.getId())).toString()));
                    messageSessionModel.setNewContent(cursor.getString(cursor.getColumnIndex("session_new_content")));
                    messageSessionModel.setChannel(cursor.getInt(cursor.getColumnIndex("session_channel")));
                    messageSessionModel.setNewTime(cursor.getLong(cursor.getColumnIndex("session_new_time")));
                    messageSessionModel.setSessionClass(cursor.getInt(cursor.getColumnIndex("session_class")));
                    arrayList.add(messageSessionModel);
                }
            }
            // Newest first, as in queryAllMessageSession. obj2 is compared against obj, and equal
            // times keep cursor order.
            Collections.sort(arrayList, new Comparator<Object>() {
                public int compare(Object obj, Object obj2){
                    MessageSessionModel messageSessionModel = (MessageSessionModel) obj2;
                    MessageSessionModel messageSessionModel2 = (MessageSessionModel) obj;
                    if (messageSessionModel == null || messageSessionModel2 == null) {
                        return 0;
                    }
                    return messageSessionModel.getNewTime().compareTo(messageSessionModel2.getNewTime());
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
        return arrayList;
    }

    public ArrayList queryNewMessage() {
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        Cursor cursor = null;
        ArrayList arrayList = new ArrayList();
        String str = "SELECT * FROM (SELECT t1.* FROM tb_message_detail t1,tb_message_detail t2 WHERE t1.'detail_session_id' = t2.'detail_session_id' AND t1.'detail_who' = t2.'detail_who' AND t1.'detail_time' > t2.'detail_time' UNION ALL SELECT * FROM tb_message_detail GROUP BY detail_session_id,detail_who,detail_time) temp GROUP BY detail_session_id,detail_who";
        try {
            cursor = openDatabase.rawQuery(str, null);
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
                    arrayList.add(messageModel);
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
        return arrayList;
    }

    public int updateGroupSoundByGroupID(String str, int i){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str};
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_sound", Integer.valueOf(i));
        int update = openDatabase.update("tb_message_session", contentValues, "_id=? ", strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateGroupVibrateByGroupID(String str, int i){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str};
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_vibrate", Integer.valueOf(i));
        int update = openDatabase.update("tb_message_session", contentValues, "_id=? ", strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateMediaContentByMessageId(String str, String str2){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str2};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_media_content", str);
        int update = openDatabase.update("tb_message_detail", contentValues, "detail_message_id=?", strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateMediaResourceByMessageId(String str, int i, String str2, Long l, String str3, int i2, String str4){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str4};
        ContentValues contentValues = new ContentValues();
        // Only categories 1 and 5 replace the resource. Categories 3, 4 and 6 replace only the
        // content, and any other category writes neither media column. Message id, time and status
        // are written in every case, and the row is matched by detail_id (str4), not by message
        // id.
        switch (i) {
            case 1:
                contentValues.put("detail_media_resource", str2);
                contentValues.put("detail_media_content", str3);
                break;
            case 3:
                contentValues.put("detail_media_content", str3);
                break;
            case 4:
                contentValues.put("detail_media_content", str3);
                break;
            case 5:
                contentValues.put("detail_media_resource", str2);
                contentValues.put("detail_media_content", str3);
                break;
            case 6:
                contentValues.put("detail_media_content", str3);
                break;
            default:
                break;
        }
        contentValues.put("detail_message_id", str);
        contentValues.put("detail_time", l);
        contentValues.put("detail_status", Integer.valueOf(i2));
        int update = openDatabase.update("tb_message_detail", contentValues, "detail_id=?", strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateMediaResourceByMessageId(String str, String str2){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str2};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_media_resource", str);
        int update = openDatabase.update("tb_message_detail", contentValues, "detail_message_id=?", strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateMessageIdByAddress(String str, int i){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_message_id", Integer.valueOf(i));
        // Every message from this sender gets the same message id.
        int update = openDatabase.update("tb_message_detail", contentValues, "detail_who=?", strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateMessageReadStatus(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_read", Integer.valueOf(1));
        // Marks every message of the session read, whatever its type.
        int update = openDatabase.update("tb_message_detail", contentValues, "detail_session_id=?", strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateMessageReceiptByMessageId(String str, int i){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_receipt", Integer.valueOf(i));
        int update = openDatabase.update("tb_message_detail", contentValues, "detail_message_id=?", strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateMessageSendStatus(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_status", Integer.valueOf(-1));
        // Only rows in this session still at status 0 are set to -1; rows with any other status
        // keep it.
        int update = openDatabase.update("tb_message_detail", contentValues, "detail_session_id=? AND detail_status=0", strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateMessageStatusById(String str, String str2, int i, String str3, long j){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{new StringBuilder(String.valueOf(str2)).toString()};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_status", Integer.valueOf(i));
        contentValues.put("detail_message_id", str3);
        // A time of zero or less leaves both the message time and the session time unchanged. A
        // positive time updates the session row, matched by _id str, before the message row,
        // matched by detail_id str2.
        if (j > 0) {
            contentValues.put("detail_time", Long.valueOf(j));
            updateSessionListTimeBySessionId(openDatabase, str, j);
        }
        int update = openDatabase.update("tb_message_detail", contentValues, "detail_id = ?", strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateMessageStatusByMessageId(String str, int i){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_status", Integer.valueOf(i));
        // Status only moves upward. With a current status of 3 and i=2, the row is left alone. i
        // is an int and is joined into the clause as a number.
        int update = openDatabase.update("tb_message_detail", contentValues, "detail_message_id= ? AND detail_status < " + i, strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateMessageStatusByTime(String str, String str2, int i){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str2, str};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_status", Integer.valueOf(i));
        // Arguments bind in placeholder order, so str2 is the time and str the session id. A row
        // changes only when its status is above -1 and below i. With i=2, statuses 0 and 1 become
        // 2, while -1 and anything at 2 or more stay.
        int update = openDatabase.update("tb_message_detail", contentValues, "detail_time=? AND detail_session_id=? AND -1 < detail_status AND detail_status < " + i, strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateSessionIdById(String str, String str2){
        String sessionIdByMessageId = getSessionIdByMessageId(str2);
        Log.i("Corvin", "update test");
        // Sets session_session_id only while the row with _id=str2 has none. If it already has
        // one, nothing is written and 0 is returned. The lookup runs its own open/close span
        // before this one opens.
        if (TextUtils.isEmpty(sessionIdByMessageId)) {
            Log.i("Corvin", "update test2");
            SQLiteDatabase openDatabase = getInstance().openDatabase();
            String[] strArr = new String[]{str2};
            ContentValues contentValues = new ContentValues();
            contentValues.put("session_session_id", str);
            int update = openDatabase.update("tb_message_session", contentValues, "_id=?", strArr);
            getInstance().closeDatabase();
            return update;
        }
        return 0;
    }

    /**
     * Uses the caller's open database. The session is matched by _id, not by session_session_id.
     */
    public int updateSessionListBySessionId(SQLiteDatabase database, String sessionId, long time, String content) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_new_content", content);
        contentValues.put("session_new_time", Long.valueOf(time));
        String[] strArr = new String[]{sessionId};
        return database.update("tb_message_session", contentValues, "_id=? ", strArr);
    }

    public int updateSessionListBySessionId(MessageModel messageModel, String str) {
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
                content = "";
                break;
        }
        // A null or empty str leaves the preview unprefixed. "u1" with category 3 stores "u1:"
        // followed by the category-3 label.
        if (!TextUtils.isEmpty(str)) {
            content = new StringBuilder(String.valueOf(str))
                    .append(":").append(content).toString();
        }
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        // Returns -1 when the database is not open, so callers can tell that case from zero rows
        // updated.
        if (openDatabase.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("session_new_content", content);
            contentValues.put("session_new_time", messageModel.getTime());
            // category is reused here to carry the update result back to the caller.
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
     * Uses the caller's open database and changes only the session time, matched by _id.
     */
    public int updateSessionListTimeBySessionId(SQLiteDatabase database, String sessionId, long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_new_time", Long.valueOf(time));
        String[] strArr = new String[]{sessionId};
        int update = database.update("tb_message_session", contentValues, "_id=? ", strArr);
        return update;
    }

    public int updateSessionNameByGroupID(String str, String str2){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str};
        ContentValues contentValues = new ContentValues();
        contentValues.put("session_name", str2);
        int update = openDatabase.update("tb_message_session", contentValues, "_id=? ", strArr);
        getInstance().closeDatabase();
        return update;
    }

    public int updateVoiceReadStatus(){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_voice_read", Integer.valueOf(1));
        // There is no where clause, so every message in the table is marked voice-read.
        int update = openDatabase.update("tb_message_detail", contentValues, null, null);
        getInstance().closeDatabase();
        return update;
    }

    public int updateVoiceReadTypeByMessageId(String str){
        SQLiteDatabase openDatabase = getInstance().openDatabase();
        String[] strArr = new String[]{str};
        ContentValues contentValues = new ContentValues();
        contentValues.put("detail_voice_read", Integer.valueOf(1));
        int update = openDatabase.update("tb_message_detail", contentValues, "detail_message_id=?", strArr);
        getInstance().closeDatabase();
        return update;
    }
}
