package com.zentarel.group.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ApiUrls;
import com.a.a.a.contact.ContactManager;
import com.a.a.a.contact.GroupSyncClient;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.app.groups.parser.ResponseParser;
import com.zentarel.group.data.model.CreateGroupResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Downloads the organisation data (getOrgAndUserSyncData) and writes it to vcc.db3, which
 * ContactManager reads. The reply's result block is JSON {"company":{"tree":[...],"person":[...]},
 * "client":{...}}: a tree row is {"id","pid","name","level"}, a person {"name","jobprofession",
 * "number","orgid","unid","install","nickname"}. The new file replaces the old one only when
 * complete. Reports code 0, or the server's code / -8 on failure.
 */
public class ContactDownloadTask extends AsyncTask<Object, Void, ApiResult> {

    private final Context context;

    private final ResultCallback callback;

    public ContactDownloadTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Runs the download on the calling thread. */
    public ApiResult download() {
        CreateGroupResult r;
        try {
            r = ResponseParser.parseResponse(GroupSyncClient.post(
                    ResponseParser.buildMessage("<timestamp></timestamp>"), ApiUrls.getOrgAndUserSyncDataUrl));
        } catch (Exception e) {
            e.printStackTrace();
            return new ApiResult(-8, "下载通讯录失败", null);
        }
        if (r.getCode() != 0 || r.getResult() == null) {
            return new ApiResult(r.getCode() == 0 ? -10 : r.getCode(), "下载通讯录失败", null);
        }
        File target = context.getFileStreamPath(ContactManager.DB_FILE);
        File temp = new File(target.getPath() + ".tmp");
        temp.delete();
        SQLiteDatabase db = null;
        try {
            JSONObject root = new JSONObject((String) r.getResult());
            db = SQLiteDatabase.openOrCreateDatabase(temp, null);
            db.beginTransaction();
            for (String side : new String[] { "company", "client" }) {
                db.execSQL("create table " + side + "_tree (serverId integer, pid integer, name varchar,"
                        + " hasParent integer, hasChild integer, level integer, shareflg integer)");
                db.execSQL("create table " + side + "_person (name varchar, jobprofession varchar,"
                        + " number varchar, orgid integer, unid varchar, install integer, nickname varchar)");
                JSONObject part = root.optJSONObject(side);
                JSONArray tree = part == null ? null : part.optJSONArray("tree");
                JSONArray persons = part == null ? null : part.optJSONArray("person");
                for (int i = 0; tree != null && i < tree.length(); i++) {
                    JSONObject t = tree.getJSONObject(i);
                    boolean hasChild = false;
                    for (int j = 0; j < tree.length(); j++) {
                        if (tree.getJSONObject(j).optInt("pid") == t.optInt("id") && j != i) {
                            hasChild = true;
                            break;
                        }
                    }
                    db.execSQL("insert into " + side + "_tree values (?,?,?,?,?,?,0)", new Object[] {
                            t.optInt("id"), t.optInt("pid"), t.optString("name"), t.optInt("pid") != 0 ? 1 : 0,
                            hasChild ? 1 : 0, t.optInt("level") });
                }
                for (int i = 0; persons != null && i < persons.length(); i++) {
                    JSONObject p = persons.getJSONObject(i);
                    db.execSQL("insert into " + side + "_person values (?,?,?,?,?,?,?)", new Object[] {
                            p.optString("name"), p.optString("jobprofession"), p.optString("number"),
                            p.optInt("orgid"), p.optString("unid"), p.optInt("install"), p.optString("nickname") });
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            db = null;
            if (!temp.renameTo(target)) {
                return new ApiResult(-8, "下载通讯录失败", null);
            }
            return new ApiResult(0, "下载通讯录成功", null);
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            temp.delete();
            return new ApiResult(-8, "下载通讯录失败", null);
        }
    }

    @Override
    protected ApiResult doInBackground(Object... params) {
        return download();
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
