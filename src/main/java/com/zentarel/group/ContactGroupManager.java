package com.zentarel.group;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ApiUrls;
import com.a.a.a.contact.CallRecord;
import com.zentarel.group.contact.ContactDataTask;
import com.zentarel.group.contact.ContactDownloadTask;
import com.a.a.a.contact.ContactManager;
import com.zentarel.group.contact.ContactUpdateTask;
import com.a.a.a.contact.DataLoadTask;
import com.a.a.a.contact.GroupSyncClient;
import com.a.a.a.contact.LogWriter;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.contact.SystemContactTask;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.zentarel.group.app.groups.parser.ResponseParser;
import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.zentarel.group.data.task.AddGroupMemberTask;
import com.zentarel.group.data.task.CreateGroupTask;
import com.zentarel.group.data.task.DeleteGroupMemberTask;
import com.zentarel.group.data.task.DeleteGroupTask;
import com.zentarel.group.data.task.EditGroupTask;
import com.zentarel.group.app.groups.task.GroupEntryLoadTask;
import com.zentarel.group.app.groups.task.GroupEntryTask;
import com.zentarel.group.app.groups.task.GroupListTask;
import com.zentarel.group.app.groups.task.GroupSyncTask;
import com.zentarel.group.app.groups.parser.GroupListParser;
import com.rallevel.vxin.utils.executor.TaskExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point for group and contact operations. Asynchronous calls queue a task and report through
 * the given ResultCallback via a Handler or a DataLoadTask. Methods that return a value read
 * ContactDataSource on the calling thread.
 */
public class ContactGroupManager {
    static boolean logEnabled = true;
    /** True while a group's data is being reloaded from the server (updateGroup). */
    public static boolean isUpdateGroupInfo;
    private static ContactGroupManager instance;

    private ContactGroupManager() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static ContactGroupManager getInstance() {
        if (instance == null) {
            instance = new ContactGroupManager();
        }
        return instance;
    }

    public String getGroupIdByName(Context context, String name) {
        return ContactDataSource.getInstance(context).getGroupIdByName(name);
    }


    /**
     * Queues a ContactDataTask for the subtree under treeId. ContactDataHandler then delivers the
     * list with code 0.
     */
    public void getContactData(final Context context, final int treeId, int treeType, boolean onlyInstalled, ResultCallback callback) {
        String log = "方法：getContactData(),参数：" + "treeId=" + treeId + ","
                + "tableType=" + treeType + "," + "OnlyInstalled" +
                onlyInstalled + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new ContactDataHandler(this, callback);
        // A treeType other than 1 or 2 leaves tableName empty and personTable null, and the task
        // is still queued with those values.
        String tableName = "";
        String personTable = null;
        // 1 selects the client tables, 2 the company tables
        if (treeType == 1) {
            tableName = "client_tree";
            personTable = "client_person";
        } else if (treeType == 2) {
            tableName = "company_tree";
            personTable = "company_person";
        }
        TaskExecutor.getInstance().execute(new ContactDataTask(context, handler, treeId, tableName, personTable, 100, false));
    }

    /**
     * TopTreeLoader maps treeTable the same way (1 client, 2 company) and returns only the first
     * tree, or code -1 when there is none.
     */
    public void getContactTopTree(final Context context, final int treeTable, ResultCallback callback) {
        String log = "方法：getContactTopTree(),参数：" + "treeTable=" + treeTable + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        final TopTreeLoader topTreeLoader = new TopTreeLoader(this, treeTable);
        new DataLoadTask(context, callback, topTreeLoader).execute();
    }


    /**
     * The callback is passed both to SearchMembersLoader, which hands it on to QueryTask, and to
     * DataLoadTask.
     */
    public void searchMembers(final Context context, int type, String keyword, final String
            groupId, boolean onlyInstalled, ResultCallback callback) {
        String log = "方法：searchMembers(),参数：" + "type=" + type +
                "," + "keyWorke=" + keyword + "," + "groupId" + groupId + "，" +
                "onlyInstalled=" + onlyInstalled + "，" + "action：请求";
        LogWriter.writeLog(log + "");

        final SearchMembersLoader searchMembersLoader = new SearchMembersLoader(this, type, keyword, groupId, onlyInstalled, callback);
        new DataLoadTask(context, callback, searchMembersLoader).execute();
    }

    /**
     * group must be non-null, because its fields are read for the log line before the task is
     * built.
     */
    public void editGroup(Context context, final GroupEntry group, ResultCallback callback) {
        String log = "方法：editGroup(),参数：" + "mGroup.groupId=" + group.getGroupId() + "," + "mGroup.group_name=" + group.getGroupName() + "," + "group_imagePath=" +
                group.getGroupImagePath() + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new EditGroupHandler(this, callback);
        TaskExecutor.getInstance().execute(new EditGroupTask(handler, 105, context,
                group.getGroupName(), group.getGroupImagePath(), group.getGroupId(),
                group.getGroupRemark() != null ? group.getGroupRemark() : group.getMembers()));
    }


    /**
     * No Handler is created here; ContactDownloadTask receives the callback directly.
     */
    public void downloadContact(final Context context, ResultCallback callback) {
        String log = "方法：downLoadContact(),参数：" + "" + "，" + "action：请求";
        LogWriter.writeLog(log + "");

        new ContactDownloadTask(context, callback).execute();
    }

    /**
     * Writes the flag to local storage on the calling thread and reports nothing back.
     */
    public void setGroupFlag(final Context context, final String groupId, final int flag) {
        ContactDataSource.getInstance(context)
                .setGroupFlag(groupId, flag);
    }

    /**
     * Uses the same GroupListTask as getGroupMembers. Only the two trailing flags differ:
     * true,false here, and false,onlyInstalled there.
     */
    public void refreshGroupInfo(final Context context, final String groupId, ResultCallback callback) {
        String log = "方法：refreshGroupInfo(),参数：" + "groupId=" + groupId + "，" +
                "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new RefreshGroupInfoHandler(this, callback);
        TaskExecutor.getInstance().execute(new GroupListTask(handler, 104, context, groupId, true, false));
    }

    /**
     * contactsForAdd appears in the log through its toString. connection is handed to CreateGroupTask as
     * it is. AddGroupHandler passes the server code on unchanged.
     */
    public void addGroup(final Context context, final String groupName, final String groupImagePath,
                         final List contactsForAdd, HttpURLConnection connection, ResultCallback callback) {
        String log = "方法：addGroup(),参数：" + "groupName=" + groupName + "," + "groupImagePath=" +
                groupImagePath + "," + "contactsForAdd=" + contactsForAdd + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new AddGroupHandler(this, callback);
        TaskExecutor.getInstance().execute(new CreateGroupTask
                (handler, 104, context, groupName, groupImagePath, contactsForAdd, connection));
    }


    /**
     * members must be non-empty and its first element must be a CallRecord, because the log line
     * reads it. An empty list throws before any task is queued.
     */
    public void deleteGroupMember(final Context context, final String groupId, final List members, ResultCallback callback) {
        String log = "方法：delGroupMember(),参数：" + "groupId=" + groupId + "," +
                "mContact.idInGroup=" + ((CallRecord) members.get(0)).getLogTime() + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new DeleteMemberHandler(this, callback);
        TaskExecutor.getInstance().execute(new DeleteGroupMemberTask(handler, 104, context, groupId, members));
    }


    public void getGroupMembers(final Context context, final String groupId, boolean onlyInstalled, ResultCallback callback) {
        String log = "方法：getGroupMembers(),参数：" + "groupId=" + groupId + "," + "OnlyInstalled=" +
                onlyInstalled + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new GetGroupMembersHandler(this, callback);
        // The result is delivered by GetGroupMembersHandler.
        TaskExecutor.getInstance().execute(new GroupListTask(handler, 104, context, groupId, false, onlyInstalled));
    }


    public void getSystemContact(Context context, boolean onlyInstalled, ResultCallback callback) {
        String log = "方法：getSystemContact(),参数：" + "onlyInstalled=" + onlyInstalled + "，" +
                "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new SystemContactHandler(this, callback);
        // SystemContactHandler delivers msg.obj as an ArrayList with code 0.
        TaskExecutor.getInstance().execute(new SystemContactTask(handler, context, 104, onlyInstalled));
    }


    /**
     * filter is passed unchanged to GroupSyncTask and is not written to the log.
     */
    public void getGroups(final Context context, final boolean onlyInstalled, String filter, ResultCallback callback) {
        String log = "方法：getGroups(),参数：" + "" + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new GetGroupsHandler(this, callback);
        TaskExecutor.getInstance().execute(new GroupSyncTask(handler, context,
                1003, onlyInstalled, filter));
    }


    /**
     * Synchronous lookup in local storage; no network call is made.
     */
    public boolean isGroupMember(final Context context, String groupId, String contactId) {
        return ContactDataSource.getInstance(context)
                .isGroupMember(groupId, contactId);
    }


    /**
     * Returns two flags: [0] the server answered with code 0, [1] it returned at least one group.
     */
    public Boolean[] checkGroupExists(String groupName) {
        // Both flags start false, so a blank name, a null response or an I/O failure before
        // parsing all return [false,false].
        Boolean[] flags = new Boolean[2];
        flags[0] = false;
        flags[1] = false;
        String response = "";
        if (!TextUtils.isEmpty(groupName)) {
            Map map = new HashMap();
            // The group name is sent as a map key with an empty value.
            map.put(groupName, "");
            String jsonRequest = ResponseParser.buildRequest(map);
            try {
                // Blocking network call, so it must not run on the main thread; Android rejects
                // network access there.
                response = GroupSyncClient.post(jsonRequest, ApiUrls.getClientInstallStatusUrl);
                if (response == null) {
                    return flags;
                }
                CreateGroupResult result = ResponseParser.parseResult(response);
                if (result.getCode() == 0) {
                    flags[0] = true;
                    // When the data field is null, this empty list is what gets checked, so flag
                    // [1] stays false.
                    List<GroupEntry> existingGroups = new ArrayList
                            <GroupEntry>();
                    if (result.getData() != null) {
                        existingGroups = (ArrayList) GroupListParser.parse(result.getData());
                    }
                    if (existingGroups.size() > 0) {
                        flags[1] = true;
                    }
                } else if (result.getCode() != 0) {
                    flags[0] = false;
                    flags[1] = false;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flags;
    }


    public boolean isInstalledSyncEnabled() {
        return ContactManager.getInstance().isInstalledSyncEnabled();
    }


    /**
     * Synchronous read from local storage.
     */
    public int getGroupCount(final Context context, final String groupId) {
        return ContactDataSource.getInstance(context).getGroupCount(groupId);
    }


    public CallRecord getContactById(final Context context, String groupId, String contactId) {
        return ContactDataSource.getInstance(context).getContact(groupId, contactId);
    }

    /**
     * selectedContacts must be non-null, since its size is logged. Unlike the other mutations,
     * AddGroupMemberTask is started directly with start() rather than through TaskExecutor.
     */
    public void addGroupMember(final Context context, final String groupId, final List
            selectedContacts, ResultCallback callback) {
        String log = "方法：addGroupMember(),参数：" + "groupId=" + groupId + "," +
                "selectedcontacts.size=" + selectedContacts.size() + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new AddMemberHandler(this, callback);
        new AddGroupMemberTask(handler, 104, context, groupId, selectedContacts).start();

    }

    public void updateGroup(final Context context, String groupId, ResultCallback callback) {
        String log = "方法：updateGroup(),参数：" + "groupId=" + groupId + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        isUpdateGroupInfo = true;
        Handler handler = new UpdateGroupHandler(this, callback);
        // GroupEntryLoadTask reloads the group, and UpdateGroupHandler reports the outcome.
        TaskExecutor.getInstance().execute(new GroupEntryLoadTask(handler, 104, context, groupId, true, false));
    }

    public void updateContact(final Context context, ResultCallback callback) {
        String log = "方法：updateContact(Context mContext, final ICallBack<Integer> callBack)" + ",参数：" + "" + "，" + "action：请求";
        LogWriter.writeLog(log + "");

        Handler handler = new UpdateContactHandler(this, callback);
        // UpdateContactHandler reports code 0 for any message the task sends.
        TaskExecutor.getInstance().execute(new ContactUpdateTask(context, handler, 100));
    }


    public int getContactCount(final Context context, String groupId) {
        return ContactDataSource.getInstance(context).getContactCount(groupId);
    }


    public void getGroupName(final Context context, final String groupId, ResultCallback callback) {
        String log = "方法：getGroupName(),参数：" + "groupId=" + groupId + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new GetGroupNameHandler(this, callback);
        TaskExecutor.getInstance().execute(new GroupEntryTask(handler, 104, context, groupId));

    }


    /**
     * InstalledStatusLoader reports code 0 or -1, depending only on whether the install-status
     * sync succeeded.
     */
    public void refreshInstalled(final Context context, ResultCallback callback) {
        String log = "方法：refreshInstalled(),参数：" + "" + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        final InstalledStatusLoader installedStatusLoader = new InstalledStatusLoader(this);
        new DataLoadTask(context, callback, installedStatusLoader).execute();

    }


    /**
     * Synchronous read from local storage.
     */
    public List getGroupMembersList(final Context context, String groupId) {
        return ContactDataSource.getInstance(context).getGroupMembers(groupId);
    }


    public void deleteGroup(final Context context, final String groupId, ResultCallback callback) {
        String log = "方法：delGroup(),参数：" + "mGroup.group_id=" + groupId + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new DeleteGroupHandler(this, callback);
        // Same DeleteGroupTask as dissolveGroup. The trailing false and the handler are the only
        // differences.
        TaskExecutor.getInstance().execute(new DeleteGroupTask(handler, 104, context, groupId, false));
    }

    public void dissolveGroup(final Context context, final String groupId, ResultCallback callback) {
        String log = "方法：dissolveGroup(),参数：" + "mGroup.group_id=" + groupId + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new DissolveGroupHandler(this, callback);
        // The trailing true separates this from deleteGroup. DissolveGroupHandler also accepts
        // code 3 as success.
        TaskExecutor.getInstance().execute(new DeleteGroupTask(handler, 104, context, groupId, true));
    }


    /**
     * Clears the group from local storage only, on the calling thread, then reports code 0 with
     * data true. No server request is sent.
     */
    public void clearGroupLocal(final Context context, final String groupId, final ResultCallback callback) {
        ContactDataSource.getInstance(context).clearGroup(groupId);
        if (callback != null) {
            callback.onResult(new ApiResult(0, "", true));
        }
    }


    /**
     * The read runs through DataLoadTask instead of on the calling thread, and the result always
     * carries code 0.
     */
    public void loadLocalGroupMembers(final Context context, final String groupId, final ResultCallback callback) {
        final LocalGroupMembersLoader localGroupMembersLoader = new LocalGroupMembersLoader(this, groupId);
        new DataLoadTask(context, callback, localGroupMembersLoader).execute();
    }
}
