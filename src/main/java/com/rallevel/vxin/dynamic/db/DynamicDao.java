/*
 * Caches posts, their comments and their praises in the local SQLite tables tb_dynamic,
 * tb_dynamic_comment and tb_dynamic_praise, and rebuilds TaskData objects from them. On the write
 * side, insertDynamicList walks a JSON array and calls insertDynamic for each post. insertDynamic
 * clears that postId from all three tables, inserts the post, then passes the embedded commentList
 * and praiseList strings to insertCommentList and insertPraiseList. On the read side, methods page
 * through one assetId's posts and attach each post's comments, praises and media descriptors.
 * Methods that touch the database open it through the shared helper and call closeDatabase in
 * finally blocks, so nested calls produce nested open and close pairs.
 */
package com.rallevel.vxin.dynamic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.a.a.a.contact.InstallDatabaseHelper;
import com.rallevel.vxin.notice.Praise;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDao {
    /**
     * Holds the context passed to the first getInstance call for the life of the singleton; it is
     * used for database access and for reading device credentials.
     */
    private Context context;
    private static DynamicDao instance = null;
    private String tag = DynamicDao.class.getCanonicalName();

    private DynamicDao(Context context) {
        this.context = context;
    }

    /**
     * Every database access goes through the helper's singleton, so this DAO and any other helper
     * user share one handle.
     */
    private synchronized SQLiteDatabase getDatabase() {
        return InstallDatabaseHelper.getInstance(context).openDatabase();
    }

    /**
     * The first caller's context wins; later calls return the same instance whatever context they
     * pass.
     */
    public static synchronized DynamicDao getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicDao(context);
        }
        return instance;
    }

    /**
     * Builds a TaskData from one tb_dynamic row. The content column holds a JSON object whose
     * title, text and media fields become the theme, body and raw media string; if content is
     * empty, those three stay null. ifPraise equal to "1" maps to setTop(true), totalPraise is
     * stored through setTitle, and the view count starts at 0. Malformed content JSON or a missing
     * column is caught before data is created, so the method returns null and callers skip the
     * row.
     */
    private TaskData parseDynamic(Cursor cursor) {
        TaskData data = null;
        try {
            String postId = cursor.getString(cursor.getColumnIndex("postId"));
            String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String createAt = cursor.getString(cursor.getColumnIndex("createAt"));
            String totalComment = cursor.getString(cursor.getColumnIndex("totalComment"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String ifPraise = cursor.getString(cursor.getColumnIndex("ifPraise"));
            String totalPraise = cursor.getString(cursor.getColumnIndex("totalPraise"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            JSONObject obj = null;
            String title = null;
            String text = null;
            String media = null;
            if (StringUtils2.isNotEmpty(content)) {
                obj = new JSONObject(content);
                title = obj.optString("title");
                text = obj.optString("text");
                media = obj.optString("media");
            }
            data = new TaskData();
            data.setPostId(postId);
            data.setMobile(mobile);
            data.setName(name);
            data.setCreateAt(createAt);
            data.setTotalComment(totalComment);
            data.setType(type);
            data.setTop("1".equals(ifPraise));
            data.setTitle(totalPraise);
            data.setPostTheme(title);
            data.setPostContent(text);
            data.setPostMedia(media);
            data.setViewCount(0);
        } catch (Exception e) {
            Log.e(tag, "initDynamicData error");
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds a comment TaskData from one tb_dynamic_comment row. comContent must be a JSON object,
     * and only its text field is kept as the body. Malformed JSON is logged and returns null,
     * which queryComments drops. Other exceptions are not caught here, so they stop the caller's
     * loop and it keeps the comments already parsed.
     */
    private TaskData parseComment(Cursor cursor) {
        TaskData data = null;
        try {
            String createAt = cursor.getString(cursor.getColumnIndex("comCreateAt"));
            String mobile = cursor.getString(cursor.getColumnIndex("comMobile"));
            String name = cursor.getString(cursor.getColumnIndex("comName"));
            String postId = cursor.getString(cursor.getColumnIndex("postId"));
            String comContent = cursor.getString(cursor.getColumnIndex("comContent"));
            JSONObject obj = new JSONObject(comContent);
            data = new TaskData();
            data.setCreateAt(createAt);
            data.setMobile(mobile);
            data.setName(name);
            data.setPostId(postId);
            data.setPostContent(obj.optString("text"));
        } catch (JSONException e) {
            Log.e(tag, "initCommentData error");
            e.printStackTrace();
        }
        return data;
    }

    private synchronized void closeDatabase() {
        InstallDatabaseHelper.getInstance(context).closeDatabase();
    }

    /**
     * No try block here, so a missing column propagates to queryPraises, which logs the error and
     * keeps the praises parsed so far. prMobile is stored as the user name and prName as the user
     * id.
     */
    private Praise parsePraise(Cursor cursor) {
        Praise praise = new Praise();
        String headHead = cursor.getString(cursor.getColumnIndex("prHeadPortrait"));
        String prMobile = cursor.getString(cursor.getColumnIndex("prMobile"));
        String prName = cursor.getString(cursor.getColumnIndex("prName"));
        String praiseId = cursor.getString(cursor.getColumnIndex("praiseId"));
        praise.setHeadImage(headHead);
        praise.setUserName(prMobile);
        praise.setUserId(prName);
        praise.setPraiseId(praiseId);
        return praise;
    }

    /**
     * Expects media to be a JSON array of objects with the keys mName, mDetail, mType and mId. For
     * each element, a download URL is built from the device credentials, mType parsed as an int, a
     * fresh millisecond timestamp and mId, and that URL is stored as the media id. A missing key,
     * a non-numeric mType or a non-object element stops the loop, and the entries built so far are
     * returned. Empty input gives an empty list.
     */
    private List parseMedia(String media) {
        String phone = AppConfig.getPhone(context);
        String imsi = AppConfig.getImsi(context);
        String deviceId = AppConfig.getImei(context);
        String token = AppConfig.getToken(context);
        List type = new ArrayList();
        try {
            if (StringUtils2.isNotEmpty(media)) {
                JSONArray array = new JSONArray(media);
                for (int j = 0; j < array.length(); j++) {
                    JSONObject medObj = (JSONObject) array.opt(j);
                    TaskDataMedia data = new TaskDataMedia();
                    data.setMediaName(medObj.getString("mName"));
                    data.setMediaDetail(medObj.getString("mDetail"));
                    data.setMediaType(medObj.getString("mType"));
                    String t = String.valueOf(System.currentTimeMillis());
                    String url = PersonPostsHandle.getDownUrlIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), phone, imsi, deviceId, token, Integer.parseInt(medObj.getString("mType")), t, medObj.getString("mId"));
                    data.setMediaId(url);
                    type.add(data);
                }
            }
        } catch (Exception e) {
            Log.e(tag, "initTaskDataMedia error");
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Replaces one post. Its rows are deleted from all three tables before the new row is
     * inserted, so each re-sync starts the post's comments and praises from scratch. Returns the
     * new row id, -1 if SQLite rejects the insert, or 0 if an exception is thrown before the
     * insert runs.
     */
    public synchronized long insertDynamic(String assetId, JSONObject dynamicinfo) {
        SQLiteDatabase db = getDatabase();
        ContentValues values = new ContentValues();
        long ids = 0L;
        try {
            String dId = dynamicinfo.optString("postId");
            values.put("postId", dId);
            values.put("mobile", dynamicinfo.optString("mobile"));
            values.put("name", dynamicinfo.optString("name"));
            values.put("createAt", dynamicinfo.optString("createAt"));
            values.put("totalComment", dynamicinfo.optString("totalComment"));
            values.put("type", dynamicinfo.optString("type"));
            values.put("ifPraise", dynamicinfo.optString("ifPraise"));
            // totalPraise is stored as an int (optInt gives 0 when the key is missing), while
            // every other field is stored as a string.
            values.put("totalPraise", dynamicinfo.optInt("totalPraise"));
            values.put("content", dynamicinfo.optString("content"));
            values.put("version", dynamicinfo.optString("version"));
            values.put("assetId", assetId);
            db.execSQL("delete from tb_dynamic where postId=?", new String[]{dId});
            db.execSQL("delete from tb_dynamic_comment where postId=?", new String[]{dId});
            db.execSQL("delete from tb_dynamic_praise where postId=?", new String[]{dId});
            ids = db.insert("tb_dynamic", null, values);
            // The comment and praise lists arrive as nested JSON arrays read back as strings;
            // optString gives an empty string when a key is absent.
            String commentList = dynamicinfo.optString("commentList");
            this.insertCommentList(dId, commentList);
            String praiseList = dynamicinfo.optString("praiseList");
            this.insertPraiseList(dynamicinfo.optString("postId"), praiseList);
        } catch (Exception e) {
            Log.e(tag, "insertDynamicInfo error:" + e);
            e.printStackTrace();
        } finally {
            this.closeDatabase();
        }
        return ids;
    }

    /**
     * Returns a post's comments ordered by comCreateAt. Because the column is compared as stored,
     * the order depends on its text form. Rows that fail to parse are skipped.
     */
    public List queryComments(String postId) {
        SQLiteDatabase db = getDatabase();
        List comments = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from tb_dynamic_comment where postId = ? order by comCreateAt", new String[]{postId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TaskData comment = parseComment(cursor);
                    if (comment != null) {
                        comments.add(comment);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return comments;
    }


    /**
     * First page: up to showCount of the asset's posts, newest createAt first, with no key filter.
     */
    public List queryDynamics(String assetId, int showCount) {
        return queryDynamicList(assetId, showCount, (String) null, modeLatest);
    }

    /**
     * Following page: up to showCount posts that sort below the given key, newest first.
     */
    public List queryDynamicsPage(String assetId, int showCount, String createAt) {
        return queryDynamicList(assetId, showCount, createAt, modeOlder);
    }

    /**
     * Mode 0 takes the newest showCount rows by createAt. Modes 1 and 2 add a postId comparison (>
     * or <) against the createAt argument. Any other mode leaves the operator empty, so the SQL
     * fails to parse and the catch returns an empty list. Each parsed row is given its comments
     * through setVideos, its praises through setImages and its parsed media through
     * setAttachments. For example, showCount 10 with mode 0 returns at most 10 posts, each fully
     * populated.
     */
    public List queryDynamicList(String assetId, int showCount, String createAt, int mode) {
        SQLiteDatabase db = getDatabase();
        List dynamics = new ArrayList();
        Cursor cursor = null;
        try {
            String postIdFilter = "";
            if (mode == modeLatest) {
                cursor = db.rawQuery("select * from tb_dynamic where assetId=? order by createAt desc limit 0,?", new String[]{assetId, String.valueOf(showCount)});
            } else {
                if (mode == modeOlder) {
                    postIdFilter = "<";
                } else if (mode == modeNewer) {
                    postIdFilter = ">";
                }
                cursor = db.rawQuery("select * from tb_dynamic where assetId=? and postId" + postIdFilter + " ? order by createAt desc limit 0,?", new String[]{assetId, createAt, String.valueOf(showCount)});
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TaskData dynamic = parseDynamic(cursor);
                    if (dynamic != null) {
                        dynamic.setVideos(queryComments(dynamic.getPostId()));
                        dynamic.setImages(queryPraises(dynamic.getPostId()));
                        List mediaList = parseMedia(dynamic.getPostMedia());
                        dynamic.setAttachments(mediaList);
                        dynamics.add(dynamic);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return dynamics;
    }

    /**
     * Maps postId to version for every post of the asset whose postId is at or above the key, with
     * no row limit. The HashMap does not keep the query's order.
     */
    public Map queryVersionMap(String assetId, String createAt) {
        SQLiteDatabase db = getDatabase();
        Map versionMap = new HashMap();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from tb_dynamic where assetId=? and postId>=? order by createAt desc", new String[]{assetId, createAt});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    versionMap.put(cursor.getString(cursor.getColumnIndex("postId")), cursor.getString(cursor.getColumnIndex("version")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return versionMap;
    }

    /**
     * Like queryVersionMap, but strictly below the key and capped at showCount rows. The createAt
     * ordering decides which rows are kept, even though the returned map is unordered.
     */
    public Map queryVersionMapLimit(String assetId, String createAt, int showCount) {
        SQLiteDatabase db = getDatabase();
        Map versionMap = new HashMap();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from tb_dynamic where assetId=? and postId<? order by createAt desc limit 0,?", new String[]{assetId, createAt, String.valueOf(showCount)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    versionMap.put(cursor.getString(cursor.getColumnIndex("postId")), cursor.getString(cursor.getColumnIndex("version")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return versionMap;
    }

    /**
     * Inserts a single comment row without removing existing ones, so inserting the same comment
     * twice duplicates it unless the post was cleared first, as insertDynamic does. Returns the
     * row id, -1 on an insert failure, or 0 if an exception is thrown first.
     */
    public long insertComment(String postId, JSONObject commentinfo) {
        SQLiteDatabase db = getDatabase();
        long commentid = 0L;
        try {
            String cId = commentinfo.optString("commentId");
            ContentValues cValues = new ContentValues();
            cValues.put("comContent", commentinfo.optString("comContent"));
            cValues.put("comCreateAt", commentinfo.optString("comCreateAt"));
            cValues.put("comHeadPortrait", commentinfo.optString("comHeadPortrait"));
            cValues.put("comLocation", commentinfo.optString("comLocation"));
            cValues.put("comMobile", commentinfo.optString("comMobile"));
            cValues.put("comName", commentinfo.optString("comName"));
            cValues.put("commentId", cId);
            cValues.put("postId", postId);
            commentid = db.insert("tb_dynamic_comment", null, cValues);
        } catch (Exception e) {
            Log.e(tag, "insertDynamicComment:" + e.toString());
            e.printStackTrace();
        } finally {
            this.closeDatabase();
        }
        return commentid;
    }

    /**
     * Returns a post's praises, newest insert first, ordered by row id.
     */
    public List queryPraises(String postId) {
        SQLiteDatabase db = getDatabase();
        List praiselist = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from tb_dynamic_praise where postId = ? order by id desc", new String[]{postId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Praise praise = this.parsePraise(cursor);
                    praiselist.add(praise);
                }
            }
        } catch (Exception e) {
            Log.e(tag, "queryPraiseByPostId error");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return praiselist;
    }

    /**
     * Each array element must be a JSON object; a non-object element ends the loop with a
     * ClassCastException, and posts already inserted stay. getInstance(context) returns this same
     * singleton.
     */
    public void insertDynamicList(String assetId, String dynamicInfoList) {
        try {
            JSONArray resultList = new JSONArray(dynamicInfoList);
            for (int i = 0; i < resultList.length(); i++) {
                JSONObject dynamicinfo = (JSONObject) resultList.opt(i);
                getInstance(context).insertDynamic(assetId, dynamicinfo);
            }
        } catch (Exception e) {
            Log.e(tag, "insertDynamicInfoList error:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Inserts one praise row and, like insertComment, does no de-duplication. Returns the row id,
     * -1, or 0 as insertComment does.
     */
    public long insertPraise(String postId, JSONObject praiseinfo) {
        SQLiteDatabase db = getDatabase();
        long praiseid = 0L;
        try {
            ContentValues pValues = new ContentValues();
            pValues.put("prHeadPortrait", praiseinfo.optString("prHeadPortrait"));
            pValues.put("prMobile", praiseinfo.optString("prMobile"));
            pValues.put("prName", praiseinfo.optString("prName"));
            pValues.put("praiseId", praiseinfo.optString("praiseId"));
            pValues.put("postId", postId);
            praiseid = db.insert("tb_dynamic_praise", null, pValues);
        } catch (Exception e) {
            Log.e(tag, "insertDynamicPraise:" + e.toString());
            e.printStackTrace();
        } finally {
            this.closeDatabase();
        }
        return praiseid;
    }

    /**
     * postIds is a comma-separated list whose entries may be quoted. For example, 'a', "b" ,c
     * yields a, b and c. One ? placeholder is built per id, so three ids give ?,?,?, and the same
     * ids are bound to the delete on each of the three tables. Only SQLException is caught, and
     * the database is closed in the finally block.
     */
    public void deleteDynamics(String postIds) {
        if (StringUtils2.isNotEmpty(postIds)) {
            try {
                SQLiteDatabase db = getDatabase();
                String[] ids = splitPostIds(postIds);
                if (ids.length > 0) {
                    StringBuilder placeholders = new StringBuilder();
                    for (int i = 0; i < ids.length; i++) {
                        if (i > 0) {
                            placeholders.append(",");
                        }
                        placeholders.append("?");
                    }
                    String deletePosts = "delete from tb_dynamic where postId in (" + placeholders + ")";
                    String deleteComments = "delete from tb_dynamic_comment where postId in(" + placeholders + ")";
                    String deletePraises = "delete from tb_dynamic_praise where postId in(" + placeholders + ")";
                    db.execSQL(deletePosts, ids);
                    db.execSQL(deleteComments, ids);
                    db.execSQL(deletePraises, ids);
                }
            } catch (SQLException e) {
                Log.i(tag, "delDynamicInfo error");
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Trims each entry and strips one matching pair of outer single or double quotes when the
     * entry is at least 2 characters long, then drops entries that end up empty. For example, ",,"
     * gives no ids, so deleteDynamics runs no SQL.
     */
    private static String[] splitPostIds(String postIds) {
        List ids = new ArrayList();
        for (String part : postIds.split(",")) {
            String id = part.trim();
            if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                id = id.substring(1, id.length() - 1);
            }
            if (id.length() > 0) {
                ids.add(id);
            }
        }
        return (String[]) ids.toArray(new String[ids.size()]);
    }

    /**
     * Parses the comment array and inserts each element for postId. As in insertDynamicList, a
     * malformed array or a non-object element stops the loop, and rows already inserted stay.
     */
    public void insertCommentList(String postId, String commentinfolist) {
        try {
            if (StringUtils2.isNotEmpty(commentinfolist)) {
                JSONArray resultList = new JSONArray(commentinfolist);
                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject commentinfo = (JSONObject) resultList.opt(i);
                    DynamicDao.getInstance(context).insertComment(postId, commentinfo);
                }
            }
        } catch (Exception e) {
            Log.e(tag, "insertDynamicCommentList error:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns only the first row for postId, populated the same way as in queryDynamicList, or
     * null if there is no row or it fails to parse. The rawQuery call runs before the try block,
     * so an exception there skips the finally.
     */
    public TaskData queryDynamicByPostId(String postId) {
        SQLiteDatabase db = getDatabase();
        TaskData dynamicinfo = null;
        Cursor cursor = db.rawQuery("select * from tb_dynamic where postId=?", new String[]{postId});
        try {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    dynamicinfo = parseDynamic(cursor);
                    if (dynamicinfo != null) {
                        dynamicinfo.setVideos(queryComments(dynamicinfo.getPostId()));
                        dynamicinfo.setImages(queryPraises(dynamicinfo.getPostId()));
                        String taskDataMediaString = dynamicinfo.getPostMedia();
                        List taskDataMedias = this.parseMedia(taskDataMediaString);
                        dynamicinfo.setAttachments(taskDataMedias);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(tag, "getByPostId error");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return dynamicinfo;
    }

    /**
     * Praise counterpart of insertCommentList, with the same stopping behaviour on bad elements.
     */
    public void insertPraiseList(String postId, String praiseinfolist) {
        try {
            if (StringUtils2.isNotEmpty(praiseinfolist)) {
                JSONArray resultList = new JSONArray(praiseinfolist);
                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject praiseinfo = (JSONObject) resultList.opt(i);
                    DynamicDao.getInstance(context).insertPraise(postId, praiseinfo);
                }
            }
        } catch (Exception e) {
            Log.e(tag, "insertDynamicInfoList error:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns the largest createAt for the asset, by the column's stored ordering, or an empty
     * string instead of null when the asset has no posts.
     */
    public String queryLatestCreateAt(String assetId) {
        SQLiteDatabase db = getDatabase();
        String createAt = null;
        Cursor cursor = db.rawQuery("select createAt from tb_dynamic where assetId=? order by createAt desc limit 0,1", new String[]{assetId});
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    createAt = cursor.getString(cursor.getColumnIndex("createAt"));
                }
            }
        } catch (Exception e) {
            Log.e(tag, "getByPostId error");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        if (createAt == null) {
            return "";
        } else {
            return createAt;
        }
    }

    // Query modes for queryDynamicList
    private final int modeNewer = 1;
    /**
     * Mode values compared in queryDynamicList: modeOlder filters with postId <, modeNewer with
     * postId >, and modeLatest applies no key filter.
     */
    private final int modeOlder = 2;
    private final int modeLatest = 0;

}
