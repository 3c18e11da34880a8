package com.zentarel.group.app.groups.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.InstallDatabaseHelper;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.pinyin.PinyinUtils;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the personal groups, on the app database tables TS_GROUP_NAME (one row a group,
 * GROUP_STATUS holding the "new" flag), TS_GROUP_USER (one row a member) and dataVersion (the
 * version key of each group's data, plus the whole-list keys "-888"/"-999").
 *
 * Members are CallRecords: display name in location and name, phone in remark, member id in
 * logTime, nickname in nickname and info, user type ("1" for the creator) in sourceId, company in url,
 * department in groupName, job in job, pinyin and initials
 * (lower case) in pinyin and iconPath, install state in callType; the signed-in user's own row
 * has "我" in packageName, which the screens look it up by.
 */
public class ContactDataSource {

    private static ContactDataSource instance;

    private final Context context;

    private ContactDataSource(Context context) {
        this.context = context;
    }

    /** One store per application. */
    public static synchronized ContactDataSource getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new ContactDataSource(app);
        }
        return instance;
    }

    private SQLiteDatabase open() {
        return InstallDatabaseHelper.getInstance(context).openDatabase();
    }

    private void close() {
        InstallDatabaseHelper.getInstance(context).closeDatabase();
    }

    // ---------------------------------------------------------------- groups

    /** Stores each group and, where it carries members, replaces its member rows. */
    public synchronized void saveGroups(List<GroupEntry> groups) {
        SQLiteDatabase db = open();
        try {
            db.beginTransaction();
            for (GroupEntry g : groups) {
                if (g == null || g.getGroupId() == null) {
                    continue;
                }
                ContentValues v = new ContentValues();
                v.put("UUID", g.getGroupId());
                v.put("GROUP_NAME", g.getGroupName());
                v.put("CREATE_USER", g.getCreator());
                v.put("CREATE_DATE", g.getCreateTime());
                v.put("GROUP_REMARK", g.getGroupRemark());
                v.put("image_path", g.getGroupIcon());
                if (g.getAssetId() != null) {
                    v.put("assetId", g.getAssetId());
                }
                String name = g.getGroupName() == null ? "" : g.getGroupName();
                v.put("QPNAME", PinyinUtils.toUpperPinyin(name));
                v.put("SPNAME", PinyinUtils.getUpperInitials(name));
                v.put("GROUP_STATE", 1);
                Cursor c = db.rawQuery("select GROUP_STATUS from TS_GROUP_NAME where UUID = ?",
                        new String[] { g.getGroupId() });
                boolean exists = c.moveToFirst();
                c.close();
                if (exists) {
                    db.update("TS_GROUP_NAME", v, "UUID = ?", new String[] { g.getGroupId() });
                } else {
                    v.put("GROUP_STATUS", "0");
                    db.insert("TS_GROUP_NAME", null, v);
                }
                List members = g.getMembers();
                if (members != null && !members.isEmpty()) {
                    db.delete("TS_GROUP_USER", "GROUP_ID = ?", new String[] { g.getGroupId() });
                    for (Object o : members) {
                        insertMember(db, g.getGroupId(), (CallRecord) o);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    private void insertMember(SQLiteDatabase db, String groupId, CallRecord m) {
        ContentValues v = new ContentValues();
        String memberId = m.getLogTime();
        if (memberId == null || memberId.length() == 0) {
            memberId = groupId + "_" + m.getRemark();
        }
        v.put("GU_UUID", memberId);
        v.put("GROUP_ID", groupId);
        v.put("USERTYPE", m.getSourceId());
        v.put("DISPLAYNAME", m.getLocation());
        v.put("USER_ACCOUNT", m.getRemark());
        v.put("GU_REMARK", m.getInfo());
        v.put("COMPANY", m.getUrl());
        v.put("DEPARTMENT", m.getGroupName());
        v.put("JOBPROFESSION", m.getJob());
        String name = m.getLocation() == null ? "" : m.getLocation();
        v.put("QPNAME", PinyinUtils.toUpperPinyin(name));
        v.put("SPNAME", PinyinUtils.getUpperInitials(name));
        v.put("INSTALL", m.getCallType());
        db.insertWithOnConflict("TS_GROUP_USER", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private GroupEntry readGroup(Cursor c) {
        GroupEntry g = new GroupEntry();
        g.setGroupId(c.getString(c.getColumnIndex("UUID")));
        g.setGroupName(c.getString(c.getColumnIndex("GROUP_NAME")));
        g.setCreator(c.getString(c.getColumnIndex("CREATE_USER")));
        g.setCreateTime(c.getString(c.getColumnIndex("CREATE_DATE")));
        g.setGroupRemark(c.getString(c.getColumnIndex("GROUP_REMARK")));
        g.setGroupIcon(c.getString(c.getColumnIndex("image_path")));
        g.setAssetId(c.getString(c.getColumnIndex("assetId")));
        g.setPinyin(c.getString(c.getColumnIndex("QPNAME")));
        g.setPinyinInitials(c.getString(c.getColumnIndex("SPNAME")));
        String flag = c.getString(c.getColumnIndex("GROUP_STATUS"));
        g.setNewFlag("1".equals(flag) ? 1 : 0);
        return g;
    }

    private List<GroupEntry> queryGroups(String where, String[] args) {
        List<GroupEntry> list = new ArrayList<GroupEntry>();
        SQLiteDatabase db = open();
        try {
            Cursor c = db.query("TS_GROUP_NAME", null, where, args, null, null, "UUID");
            while (c.moveToNext()) {
                GroupEntry g = readGroup(c);
                g.setCount(countMembers(db, g.getGroupId()));
                list.add(g);
            }
            c.close();
        } finally {
            close();
        }
        return list;
    }

    private int countMembers(SQLiteDatabase db, String groupId) {
        Cursor c = db.rawQuery("select count(*) from TS_GROUP_USER where GROUP_ID = ?",
                new String[] { groupId });
        int n = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return n;
    }

    /** Every stored group (without its members). */
    public List<GroupEntry> getGroups() {
        return queryGroups("GROUP_STATE = 1", null);
    }

    public List<GroupEntry> getGroupList() {
        return getGroups();
    }

    public List<String> getGroupIds() {
        List<String> ids = new ArrayList<String>();
        for (GroupEntry g : getGroups()) {
            ids.add(g.getGroupId());
        }
        return ids;
    }

    /** One group with its members, or null. */
    public GroupEntry getGroupEntry(String groupId) {
        List<GroupEntry> list = queryGroups("UUID = ?", new String[] { String.valueOf(groupId) });
        if (list.isEmpty()) {
            return null;
        }
        GroupEntry g = list.get(0);
        g.setMembers(getGroupEntries(groupId));
        return g;
    }

    public GroupEntry findGroup(String groupId) {
        return getGroupEntry(groupId);
    }

    public GroupEntry getGroupById(String groupId) {
        return getGroupEntry(groupId);
    }

    public String getGroupName(String groupId) {
        GroupEntry g = getGroupEntry(groupId);
        return g == null ? null : g.getGroupName();
    }

    public String getGroupIdByName(String name) {
        List<GroupEntry> list = queryGroups("GROUP_NAME = ?", new String[] { String.valueOf(name) });
        return list.isEmpty() ? null : list.get(0).getGroupId();
    }

    public void updateGroupValues(ContentValues values, String groupId) {
        SQLiteDatabase db = open();
        try {
            db.update("TS_GROUP_NAME", values, "UUID = ?", new String[] { groupId });
        } finally {
            close();
        }
    }

    /** Sets the "new" flag (1 new, 0 seen) of one group. */
    public void setGroupFlag(String groupId, int flag) {
        ContentValues v = new ContentValues();
        v.put("GROUP_STATUS", String.valueOf(flag));
        updateGroupValues(v, groupId);
    }

    /** Clears the "new" flag of every group: on a first sync no group counts as new. */
    public void clearGroups() {
        SQLiteDatabase db = open();
        try {
            ContentValues v = new ContentValues();
            v.put("GROUP_STATUS", "0");
            db.update("TS_GROUP_NAME", v, null, null);
        } finally {
            close();
        }
    }

    /** Deletes the groups marked gone (GROUP_STATE 0) and members whose group is gone. */
    public void removeDeleted() {
        SQLiteDatabase db = open();
        try {
            db.delete("TS_GROUP_NAME", "GROUP_STATE = 0", null);
            db.delete("TS_GROUP_USER", "GROUP_ID not in (select UUID from TS_GROUP_NAME)", null);
        } finally {
            close();
        }
    }

    /** Removes one group, its members and its key (the group_Delete trigger does the rest). */
    public void deleteGroup(String groupId) {
        SQLiteDatabase db = open();
        try {
            db.delete("TS_GROUP_USER", "GROUP_ID = ?", new String[] { groupId });
            db.delete("dataVersion", "groupid = ?", new String[] { groupId });
            db.delete("TS_GROUP_NAME", "UUID = ?", new String[] { groupId });
        } finally {
            close();
        }
    }

    /** Wipes one group's local data, so the next read fetches it again. */
    public void clearGroup(String groupId) {
        SQLiteDatabase db = open();
        try {
            db.delete("dataVersion", "groupid = ?", new String[] { groupId });
        } finally {
            close();
        }
    }

    // ---------------------------------------------------------------- version keys

    public void setGroupKey(String groupId, String key) {
        SQLiteDatabase db = open();
        try {
            ContentValues v = new ContentValues();
            v.put("groupid", groupId);
            v.put("timestamp", key);
            v.put("group_time", String.valueOf(System.currentTimeMillis()));
            if (db.update("dataVersion", v, "groupid = ?", new String[] { groupId }) == 0) {
                db.insert("dataVersion", null, v);
            }
        } finally {
            close();
        }
    }

    /** The key stored for a group (or list id), "" when none. */
    public String getGroupData(String groupId) {
        SQLiteDatabase db = open();
        try {
            Cursor c = db.rawQuery("select timestamp from dataVersion where groupid = ?",
                    new String[] { groupId });
            String key = c.moveToFirst() ? c.getString(0) : null;
            c.close();
            return key == null ? "" : key;
        } finally {
            close();
        }
    }

    /** The list key held for a group, sent with its member request. */
    public String getGroupListXml(String groupId) {
        return getGroupData(groupId);
    }

    // ---------------------------------------------------------------- members

    private CallRecord readMember(Cursor c) {
        CallRecord r = new CallRecord();
        r.setLogTime(c.getString(c.getColumnIndex("GU_UUID")));
        r.setId(c.getString(c.getColumnIndex("GROUP_ID")));
        r.setSourceId(c.getString(c.getColumnIndex("USERTYPE")));
        String name = c.getString(c.getColumnIndex("DISPLAYNAME"));
        r.setLocation(name);
        r.setName(name);
        r.setRemark(c.getString(c.getColumnIndex("USER_ACCOUNT")));
        r.setMobile(c.getString(c.getColumnIndex("USER_ACCOUNT")));
        r.setNickname(c.getString(c.getColumnIndex("GU_REMARK")));
        r.setInfo(c.getString(c.getColumnIndex("GU_REMARK")));
        r.setUrl(c.getString(c.getColumnIndex("COMPANY")));
        r.setGroupName(c.getString(c.getColumnIndex("DEPARTMENT")));
        r.setJob(c.getString(c.getColumnIndex("JOBPROFESSION")));
        String pinyin = c.getString(c.getColumnIndex("QPNAME"));
        String initials = c.getString(c.getColumnIndex("SPNAME"));
        r.setPinyin(pinyin == null ? "" : pinyin.toLowerCase());
        r.setIconPath(initials == null ? "" : initials.toLowerCase());
        r.setCallType(c.getInt(c.getColumnIndex("INSTALL")));
        if (r.getRemark() != null && r.getRemark().equals(AppConfig.getPhone(context))) {
            r.setPackageName("我");
        }
        return r;
    }

    private ArrayList queryMembers(String where, String[] args) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = open();
        try {
            Cursor c = db.query("TS_GROUP_USER", null, where, args, null, null, "QPNAME");
            while (c.moveToNext()) {
                list.add(readMember(c));
            }
            c.close();
        } finally {
            close();
        }
        return list;
    }

    /** The members of one group. */
    public ArrayList getGroupEntries(String groupId) {
        return queryMembers("GROUP_ID = ?", new String[] { String.valueOf(groupId) });
    }

    /** The members of one group; with installedOnly, only those who have the app. */
    public ArrayList loadGroupEntries(String groupId, boolean installedOnly) {
        if (!installedOnly) {
            return getGroupEntries(groupId);
        }
        return queryMembers("GROUP_ID = ? and INSTALL = 1", new String[] { String.valueOf(groupId) });
    }

    public ArrayList getGroupMembers(String groupId) {
        return getGroupEntries(groupId);
    }

    public ArrayList getLocalGroupMembers(String groupId) {
        return getGroupEntries(groupId);
    }

    public void clearGroupMembers(String groupId) {
        SQLiteDatabase db = open();
        try {
            db.delete("TS_GROUP_USER", "GROUP_ID = ?", new String[] { groupId });
        } finally {
            close();
        }
    }

    /** The member id of userId (a phone) in the group, or null when not a member. */
    public String getGroupValue(String groupId, String userId) {
        List list = queryMembers("GROUP_ID = ? and USER_ACCOUNT = ?",
                new String[] { String.valueOf(groupId), String.valueOf(userId) });
        return list.isEmpty() ? null : ((CallRecord) list.get(0)).getLogTime();
    }

    /**
     * Whether the contact is the group's managing member, the one who created it (member rows of
     * user type "1", or the group's CREATE_USER).
     */
    public boolean isGroupMember(String groupId, String contactId) {
        if (contactId == null) {
            return false;
        }
        List owners = queryMembers("GROUP_ID = ? and USER_ACCOUNT = ? and USERTYPE = '1'",
                new String[] { String.valueOf(groupId), contactId });
        if (!owners.isEmpty()) {
            return true;
        }
        GroupEntry g = getGroupEntry(groupId);
        return g != null && contactId.equals(g.getCreator());
    }

    public int getGroupCount(String groupId) {
        SQLiteDatabase db = open();
        try {
            return countMembers(db, groupId);
        } finally {
            close();
        }
    }

    public int getContactCount(String groupId) {
        return getGroupCount(groupId);
    }

    /** The member with this phone in the group, or null. */
    public CallRecord getContact(String groupId, String contactId) {
        List list = queryMembers("GROUP_ID = ? and USER_ACCOUNT = ?",
                new String[] { String.valueOf(groupId), String.valueOf(contactId) });
        return list.isEmpty() ? null : (CallRecord) list.get(0);
    }

    /** Every member row with this phone, across groups. */
    public List getRecordsByNumber(String phone) {
        return queryMembers("USER_ACCOUNT = ?", new String[] { String.valueOf(phone) });
    }

    /** Marks the given phones as having the app (type 1) or not (any other type). */
    public void updateContacts(List contacts, int type) {
        if (contacts == null) {
            return;
        }
        SQLiteDatabase db = open();
        try {
            ContentValues v = new ContentValues();
            v.put("INSTALL", type == 1 ? 1 : 0);
            for (Object o : contacts) {
                String phone = o instanceof CallRecord ? ((CallRecord) o).getRemark() : String.valueOf(o);
                db.update("TS_GROUP_USER", v, "USER_ACCOUNT = ?", new String[] { phone });
            }
        } finally {
            close();
        }
    }

    // ---------------------------------------------------------------- search

    /**
     * Members of any group whose name, pinyin or phone contains the keyword, each person once; with
     * localOnly, only those who have the app.
     */
    public List queryByKeyword(String keyword, boolean localOnly) {
        String like = "%" + keyword + "%";
        return queryMembers((localOnly ? "INSTALL = 1 and " : "")
                + "(DISPLAYNAME like ? or QPNAME like ? or SPNAME like ? or USER_ACCOUNT like ?)"
                + " and rowid in (select min(rowid) from TS_GROUP_USER group by USER_ACCOUNT)",
                new String[] { like, like.toUpperCase(), like.toUpperCase(), like });
    }

    /** Members of one group whose name, pinyin or phone contains the keyword. */
    public List queryByGroupAndKeyword(String groupId, String keyword) {
        String like = "%" + keyword + "%";
        return queryMembers("GROUP_ID = ? and (DISPLAYNAME like ? or QPNAME like ? or SPNAME like ? or USER_ACCOUNT like ?)",
                new String[] { groupId, like, like.toUpperCase(), like.toUpperCase(), like });
    }

    /** Members of any group whose name, pinyin or phone contains the keyword. */
    public List queryAllByKeyword(String keyword) {
        String like = "%" + keyword + "%";
        return queryMembers("DISPLAYNAME like ? or QPNAME like ? or SPNAME like ? or USER_ACCOUNT like ?",
                new String[] { like, like.toUpperCase(), like.toUpperCase(), like });
    }
}
