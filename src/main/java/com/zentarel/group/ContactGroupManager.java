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

    public String getGroupIdByName(Context mContext, String name) {
        return ContactDataSource.getInstance(mContext).getGroupIdByName(name);
    }


    /**
     * Queues a ContactDataTask for the subtree under treeId. ContactDataHandler then delivers the
     * list with code 0.
     */
    public void getContactData(final Context mContext, final int treeId, int treeType, boolean onlyInstalled, ResultCallback callback) {
        String log = "方法：getContactData(),参数：" + "treeId=" + treeId + ","
                + "tableType=" + treeType + "," + "OnlyInstalled" +
                onlyInstalled + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new ContactDataHandler(this, callback);
        // A treeType other than 1 or 2 leaves tableName empty and mPersonTable null, and the task
        // is still queued with those values.
        String tableName = "";
        String mPersonTable = null;
        // 1 selects the client tables, 2 the company tables
        if (treeType == 1) {
            tableName = "client_tree";
            mPersonTable = "client_person";
        } else if (treeType == 2) {
            tableName = "company_tree";
            mPersonTable = "company_person";
        }
        TaskExecutor.getInstance().execute(new ContactDataTask(mContext, handler, treeId, tableName, mPersonTable, 100, false));
    }

    /**
     * TopTreeLoader maps treeTable the same way (1 client, 2 company) and returns only the first
     * tree, or code -1 when there is none.
     */
    public void getContactTopTree(final Context mContext, final int treeTable, ResultCallback callback) {
        String log = "方法：getContactTopTree(),参数：" + "treeTable=" + treeTable + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        final TopTreeLoader topTreeLoader = new TopTreeLoader(this, treeTable);
        new DataLoadTask(mContext, callback, topTreeLoader).execute();
    }


    /**
     * The callback is passed both to SearchMembersLoader, which hands it on to QueryTask, and to
     * DataLoadTask.
     */
    public void searchMembers(final Context mContext, int type, String mKeyWorke, final String
            groupId, boolean onlyInstalled, ResultCallback callback) {
        String log = "方法：searchMembers(),参数：" + "type=" + type +
                "," + "keyWorke=" + mKeyWorke + "," + "groupId" + groupId + "，" +
                "onlyInstalled=" + onlyInstalled + "，" + "action：请求";
        LogWriter.writeLog(log + "");

        final SearchMembersLoader searchMembersLoader = new SearchMembersLoader(this, type, mKeyWorke, groupId, onlyInstalled, callback);
        new DataLoadTask(mContext, callback, searchMembersLoader).execute();
    }

    /**
     * mGroup must be non-null, because its fields are read for the log line before the task is
     * built.
     */
    public void editGroup(Context mContext, final GroupEntry mGroup, ResultCallback callback) {
        String log = "方法：editGroup(),参数：" + "mGroup.groupId=" + mGroup.getGroupId() + "," + "mGroup.group_name=" + mGroup.getGroupName() + "," + "group_imagePath=" +
                mGroup.getGroupImagePath() + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new EditGroupHandler(this, callback);
        TaskExecutor.getInstance().execute(new EditGroupTask(handler, 105, mContext,
                mGroup.getGroupName(), mGroup.getGroupImagePath(), mGroup.getGroupId(),
                mGroup.getGroupRemark() != null ? mGroup.getGroupRemark() : mGroup.getMembers()));
    }


    /**
     * No Handler is created here; ContactDownloadTask receives the callback directly.
     */
    public void downloadContact(final Context mContext, ResultCallback callback) {
        String log = "方法：downLoadContact(),参数：" + "" + "，" + "action：请求";
        LogWriter.writeLog(log + "");

        new ContactDownloadTask(mContext, callback).execute();
    }

    /**
     * Writes the flag to local storage on the calling thread and reports nothing back.
     */
    public void setGroupFlag(final Context mContext, final String groupId, final int mFlag) {
        ContactDataSource.getInstance(mContext)
                .setGroupFlag(groupId, mFlag);
    }

    /**
     * Uses the same GroupListTask as getGroupMembers. Only the two trailing flags differ:
     * true,false here, and false,onlyInstalled there.
     */
    public void refreshGroupInfo(final Context mContext, final String mGroupId, ResultCallback callback) {
        String log = "方法：refreshGroupInfo(),参数：" + "groupId=" + mGroupId + "，" +
                "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new RefreshGroupInfoHandler(this, callback);
        TaskExecutor.getInstance().execute(new GroupListTask(handler, 104, mContext, mGroupId, true, false));
    }

    /**
     * contactsForAdd appears in the log through its toString. con is handed to CreateGroupTask as
     * it is. AddGroupHandler passes the server code on unchanged.
     */
    public void addGroup(final Context mContext, final String group_name, final String group_imagePath,
                         final List contactsForAdd, HttpURLConnection con, ResultCallback callback) {
        String log = "方法：addGroup(),参数：" + "groupName=" + group_name + "," + "groupImagePath=" +
                group_imagePath + "," + "contactsForAdd=" + contactsForAdd + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new AddGroupHandler(this, callback);
        TaskExecutor.getInstance().execute(new CreateGroupTask
                (handler, 104, mContext, group_name, group_imagePath, contactsForAdd, con));
    }


    /**
     * mContact must be non-empty and its first element must be a CallRecord, because the log line
     * reads it. An empty list throws before any task is queued.
     */
    public void deleteGroupMember(final Context mContext, final String mGroupId, final List mContact, ResultCallback callback) {
        String log = "方法：delGroupMember(),参数：" + "groupId=" + mGroupId + "," +
                "mContact.idInGroup=" + ((CallRecord) mContact.get(0)).getLogTime() + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new DeleteMemberHandler(this, callback);
        TaskExecutor.getInstance().execute(new DeleteGroupMemberTask(handler, 104, mContext, mGroupId, mContact));
    }


    public void getGroupMembers(final Context mContext, final String groupId, boolean onlyInstalled, ResultCallback callback) {
        String log = "方法：getGroupMembers(),参数：" + "groupId=" + groupId + "," + "OnlyInstalled=" +
                onlyInstalled + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new GetGroupMembersHandler(this, callback);
        // The result is delivered by GetGroupMembersHandler.
        TaskExecutor.getInstance().execute(new GroupListTask(handler, 104, mContext, groupId, false, onlyInstalled));
    }


    public void getSystemContact(Context mContext, boolean onlyInstalled, ResultCallback callback) {
        String log = "方法：getSystemContact(),参数：" + "onlyInstalled=" + onlyInstalled + "，" +
                "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new SystemContactHandler(this, callback);
        // SystemContactHandler delivers msg.obj as an ArrayList with code 0.
        TaskExecutor.getInstance().execute(new SystemContactTask(handler, mContext, 104, onlyInstalled));
    }


    /**
     * filter is passed unchanged to GroupSyncTask and is not written to the log.
     */
    public void getGroups(final Context mContext, final boolean onlyInstalled, String filter, ResultCallback callback) {
        String log = "方法：getGroups(),参数：" + "" + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new GetGroupsHandler(this, callback);
        TaskExecutor.getInstance().execute(new GroupSyncTask(handler, mContext,
                1003, onlyInstalled, filter));
    }


    /**
     * Synchronous lookup in local storage; no network call is made.
     */
    public boolean isGroupMember(final Context mContext, String groupId, String contactId) {
        return ContactDataSource.getInstance(mContext)
                .isGroupMember(groupId, contactId);
    }


    /**
     * Returns two flags: [0] the server answered with code 0, [1] it returned at least one group.
     */
    public Boolean[] checkGroupExists(String mGroup) {
        // Both flags start false, so a blank name, a null response or an I/O failure before
        // parsing all return [false,false].
        Boolean[] mFlag = new Boolean[2];
        mFlag[0] = false;
        mFlag[1] = false;
        String mResult = "";
        if (!TextUtils.isEmpty(mGroup)) {
            Map map = new HashMap();
            // The group name is sent as a map key with an empty value.
            map.put(mGroup, "");
            String mJsonRequest = ResponseParser.buildRequest(map);
            try {
                // Blocking network call, so it must not run on the main thread; Android rejects
                // network access there.
                mResult = GroupSyncClient.post(mJsonRequest, ApiUrls.getClientInstallStatusUrl);
                if (mResult == null) {
                    return mFlag;
                }
                CreateGroupResult mList = ResponseParser.parseResult(mResult);
                if (mList.getCode() == 0) {
                    mFlag[0] = true;
                    // When the data field is null, this empty list is what gets checked, so flag
                    // [1] stays false.
                    List<GroupEntry> mExistRatRoups = new ArrayList
                            <GroupEntry>();
                    if (mList.getData() != null) {
                        mExistRatRoups = (ArrayList) GroupListParser.parse(mList.getData());
                    }
                    if (mExistRatRoups.size() > 0) {
                        mFlag[1] = true;
                    }
                } else if (mList.getCode() != 0) {
                    mFlag[0] = false;
                    mFlag[1] = false;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mFlag;
    }


    public boolean isInstalledSyncEnabled() {
        return ContactManager.getInstance().isInstalledSyncEnabled();
    }


    /**
     * Synchronous read from local storage.
     */
    public int getGroupCount(final Context mContext, final String groupId) {
        return ContactDataSource.getInstance(mContext).getGroupCount(groupId);
    }


    public CallRecord getContactById(final Context mContext, String groupId, String contactId) {
        return ContactDataSource.getInstance(mContext).getContact(groupId, contactId);
    }

    /**
     * selectedcontacts must be non-null, since its size is logged. Unlike the other mutations,
     * AddGroupMemberTask is started directly with start() rather than through TaskExecutor.
     */
    public void addGroupMember(final Context mContext, final String mGroupId, final List
            selectedcontacts, ResultCallback callback) {
        String log = "方法：addGroupMember(),参数：" + "groupId=" + mGroupId + "," +
                "selectedcontacts.size=" + selectedcontacts.size() + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new AddMemberHandler(this, callback);
        new AddGroupMemberTask(handler, 104, mContext, mGroupId, selectedcontacts).start();

    }

    public void updateGroup(final Context mContext, String groupId, ResultCallback callback) {
        String log = "方法：updateGroup(),参数：" + "groupId=" + groupId + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        isUpdateGroupInfo = true;
        Handler handler = new UpdateGroupHandler(this, callback);
        // GroupEntryLoadTask reloads the group, and UpdateGroupHandler reports the outcome.
        TaskExecutor.getInstance().execute(new GroupEntryLoadTask(handler, 104, mContext, groupId, true, false));
    }

    public void updateContact(final Context mContext, ResultCallback callback) {
        String log = "方法：updateContact(Context mContext, final ICallBack<Integer> callBack)" + ",参数：" + "" + "，" + "action：请求";
        LogWriter.writeLog(log + "");

        Handler handler = new UpdateContactHandler(this, callback);
        // UpdateContactHandler reports code 0 for any message the task sends.
        TaskExecutor.getInstance().execute(new ContactUpdateTask(mContext, handler, 100));
    }


    public int getContactCount(final Context mContext, String groupId) {
        return ContactDataSource.getInstance(mContext).getContactCount(groupId);
    }


    public void getGroupName(final Context context, final String mGroupId, ResultCallback callback) {
        String log = "方法：getGroupName(),参数：" + "groupId=" + mGroupId + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new GetGroupNameHandler(this, callback);
        TaskExecutor.getInstance().execute(new GroupEntryTask(handler, 104, context, mGroupId));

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
    public List getGroupMembersList(final Context mContext, String groupId) {
        return ContactDataSource.getInstance(mContext).getGroupMembers(groupId);
    }


    public void deleteGroup(final Context mContext, final String mGroupId, ResultCallback callback) {
        String log = "方法：delGroup(),参数：" + "mGroup.group_id=" + mGroupId + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new DeleteGroupHandler(this, callback);
        // Same DeleteGroupTask as dissolveGroup. The trailing false and the handler are the only
        // differences.
        TaskExecutor.getInstance().execute(new DeleteGroupTask(handler, 104, mContext, mGroupId, false));
    }

    public void dissolveGroup(final Context mContext, final String mGroupId, ResultCallback callback) {
        String log = "方法：dissolveGroup(),参数：" + "mGroup.group_id=" + mGroupId + "，" + "action：请求";
        LogWriter.writeLog(log + "");
        Handler handler = new DissolveGroupHandler(this, callback);
        // The trailing true separates this from deleteGroup. DissolveGroupHandler also accepts
        // code 3 as success.
        TaskExecutor.getInstance().execute(new DeleteGroupTask(handler, 104, mContext, mGroupId, true));
    }


    /**
     * Clears the group from local storage only, on the calling thread, then reports code 0 with
     * data true. No server request is sent.
     */
    public void clearGroupLocal(final Context mContext, final String groupId, final ResultCallback callback) {
        ContactDataSource.getInstance(mContext).clearGroup(groupId);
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
