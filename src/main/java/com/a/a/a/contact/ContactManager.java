package com.a.a.a.contact;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallevel.vxin.GlobalContext;
import com.sdk.contacts.core.contact.Department;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The contacts SDK facade: reads the downloaded organisation data (vcc.db3 in the app's files
 * directory). Trees are the tables company_tree / client_tree
 * (serverId, pid, name, hasParent, hasChild, level); people are company_person / client_person
 * (name, jobprofession, number, orgid, unid, install, nickname).
 *
 * A person comes back as a CallRecord with the name in location and name, the number in remark,
 * the job in job, the department path in url and the install state (1 has the app) in callType.
 */
public class ContactManager {

    public static final String DB_FILE = "vcc.db3";

    private static ContactManager instance;

    private ContactManager() {
    }

    public static synchronized ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    // ---------------------------------------------------------------- state

    /** Whether the organisation data has been downloaded to this device. */
    public boolean isDownloaded() {
        try {
            File f = GlobalContext.getContext().getFileStreamPath(DB_FILE);
            return f != null && f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isLoaded() {
        return isDownloaded();
    }

    public boolean isReady() {
        return isDownloaded();
    }

    /** Install-state sync runs only once organisation data exists to mark. */
    public boolean isInstalledSyncEnabled() {
        return isDownloaded();
    }

    private SQLiteDatabase openDb;

    private int openCount;

    /** Opens vcc.db3 (shared, counted); null when it is not there. */
    private synchronized SQLiteDatabase open() {
        if (!isDownloaded()) {
            return null;
        }
        if (openDb == null || !openDb.isOpen()) {
            try {
                openDb = SQLiteDatabase.openDatabase(
                        GlobalContext.getContext().getFileStreamPath(DB_FILE).getAbsolutePath(), null,
                        SQLiteDatabase.OPEN_READWRITE);
                openCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        openCount++;
        return openDb;
    }

    private synchronized void close() {
        if (--openCount <= 0 && openDb != null) {
            openCount = 0;
            openDb.close();
            openDb = null;
        }
    }

    // ---------------------------------------------------------------- trees

    /** The top nodes (smallest level) of one tree table, or an empty list. */
    public ArrayList getTrees(String table) {
        ArrayList list = new ArrayList();
        if (!"company_tree".equals(table) && !"client_tree".equals(table)) {
            return list;
        }
        SQLiteDatabase db = open();
        if (db == null) {
            return list;
        }
        try {
            Cursor c = db.rawQuery("select serverId, pid, name, hasParent, hasChild, level from " + table
                    + " where level = (select min(level) from " + table + ") order by serverId", null);
            while (c.moveToNext()) {
                list.add(new Department(c.getInt(0), c.getInt(1), c.getString(2), c.getInt(5),
                        c.getInt(3) == 1, c.getInt(4) == 1));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return list;
    }

    /** The child departments of one node. */
    public ArrayList getChildren(String table, int parentId) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = open();
        if (db == null) {
            return list;
        }
        try {
            Cursor c = db.rawQuery("select serverId, pid, name, hasParent, hasChild, level from " + table
                    + " where pid = ? order by serverId", new String[] { String.valueOf(parentId) });
            while (c.moveToNext()) {
                list.add(new Department(c.getInt(0), c.getInt(1), c.getString(2), c.getInt(5),
                        c.getInt(3) == 1, c.getInt(4) == 1));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return list;
    }

    /** The people directly in one department, by name. */
    public ArrayList getPersons(String table, int orgId, boolean onlyInstalled) {
        return selectPersons(table, "orgid = ?" + (onlyInstalled ? " and install = 1" : ""),
                new String[] { String.valueOf(orgId) }, -1, -1);
    }

    // ---------------------------------------------------------------- people

    private String orgPath(SQLiteDatabase db, String table, String orgId) {
        String path = "";
        String id = orgId;
        for (int depth = 0; id != null && depth < 20; depth++) {
            Cursor c = db.rawQuery("select name, pid from " + table + " where serverId = ?", new String[] { id });
            if (!c.moveToFirst()) {
                c.close();
                break;
            }
            path = path.length() == 0 ? c.getString(0) : c.getString(0) + "/" + path;
            String pid = c.getString(1);
            c.close();
            id = (pid == null || pid.equals(id) || "0".equals(pid)) ? null : pid;
        }
        return path;
    }

    private ArrayList selectPersons(String table, String where, String[] args, int offset, int limit) {
        ArrayList list = new ArrayList();
        if (!"company_person".equals(table) && !"client_person".equals(table)) {
            return list;
        }
        String tree = table.startsWith("company") ? "company_tree" : "client_tree";
        SQLiteDatabase db = open();
        if (db == null) {
            return list;
        }
        try {
            String sql = "select name, jobprofession, number, orgid, unid, install, nickname from " + table
                    + " where " + where + " order by name";
            if (limit > 0) {
                sql += " limit " + limit + " offset " + Math.max(offset, 0);
            }
            Cursor c = db.rawQuery(sql, args);
            while (c.moveToNext()) {
                CallRecord r = new CallRecord();
                r.setLocation(c.getString(0));
                r.setName(c.getString(0));
                r.setJob(c.getString(1));
                r.setRemark(c.getString(2));
                r.setMobile(c.getString(2));
                r.setId(c.getString(3));
                r.setSourceId(c.getString(4));
                r.setCallType(c.getInt(5));
                r.setNickname(c.getString(6));
                r.setUrl(orgPath(db, tree, c.getString(3)));
                list.add(r);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return list;
    }

    /**
     * People of one table whose name or number contains the keyword; localOnly keeps those who
     * have the app.
     */
    public ArrayList queryPersons(String table, String keyword, int offset, int limit, boolean localOnly) {
        String like = "%" + (keyword == null ? "" : keyword) + "%";
        return selectPersons(table, "(name like ? or number like ?)" + (localOnly ? " and install = 1" : ""),
                new String[] { like, like }, offset, limit);
    }

    /** The colleague, else the client, with this number; null when neither has it. */
    public CallRecord findByPhone(Context context, String phone) {
        if (phone == null) {
            return null;
        }
        ArrayList list = selectPersons("company_person", "number = ?", new String[] { phone }, -1, -1);
        if (list.isEmpty()) {
            list = selectPersons("client_person", "number = ?", new String[] { phone }, -1, -1);
        }
        return list.isEmpty() ? null : (CallRecord) list.get(0);
    }

    public CallRecord findByNumber(Context context, String phone) {
        return findByPhone(context, phone);
    }

    public CallRecord findContact(Context context, String phone) {
        return findByPhone(context, phone);
    }

    public CallRecord findContactByPhone(Context context, String phone) {
        return findByPhone(context, phone);
    }

    public CallRecord getContact(Context context, String phone) {
        return findByPhone(context, phone);
    }

    public CallRecord getContactByPhone(Context context, String phone) {
        return findByPhone(context, phone);
    }

    public CallRecord getContactById(Context context, String phone) {
        return findByPhone(context, phone);
    }

    public CallRecord getRecordById(Context context, String phone) {
        return findByPhone(context, phone);
    }

    public CallRecord findCallRecord(Context context, String phone) {
        return findByPhone(context, phone);
    }

    public CallRecord findRecord(Context context, String phone) {
        return findByPhone(context, phone);
    }

    /**
     * {number, name, department path, head image} of a colleague or client, or null when the
     * number is unknown.
     */
    public String[] getCallerInfo(String phone) {
        CallRecord r = findByPhone(null, phone);
        if (r == null) {
            return null;
        }
        return new String[] { r.getRemark(), r.getLocation(), r.getUrl(), r.getIconPath() };
    }

    /** As getCallerInfo, but never null: unknown numbers give empty fields. */
    public String[] getContactInfo(String phone) {
        String[] info = getCallerInfo(phone);
        return info != null ? info : new String[] { phone, "", "", "" };
    }

    public String[] lookupContact(String phone) {
        return getContactInfo(phone);
    }

    /** {number, company (top of the path), department path}, or null when unknown. */
    public String[] getCompanyInfo(String phone) {
        CallRecord r = findByPhone(null, phone);
        if (r == null) {
            return null;
        }
        String path = r.getUrl() == null ? "" : r.getUrl();
        int slash = path.indexOf('/');
        return new String[] { r.getRemark(), slash > 0 ? path.substring(0, slash) : path, path };
    }

    /** Marks the given numbers as having the app (type 1) or not (any other type). */
    public void syncContacts(List contacts, int type) {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        SQLiteDatabase db = open();
        if (db == null) {
            return;
        }
        try {
            for (Object o : contacts) {
                String phone = o instanceof CallRecord ? ((CallRecord) o).getRemark() : String.valueOf(o);
                db.execSQL("update company_person set install = ? where number = ?", new Object[] { type == 1 ? 1 : 0, phone });
                db.execSQL("update client_person set install = ? where number = ?", new Object[] { type == 1 ? 1 : 0, phone });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    // ---------------------------------------------------------------- phrases

    /** The phrase groups; the downloaded organisation data carries none, so the list is empty. */
    public ArrayList getPhraseList() {
        return new ArrayList();
    }

    /** The phrases of one group; empty, as for getPhraseList. */
    public ArrayList getPhrasesById(Object id) {
        return new ArrayList();
    }
}
