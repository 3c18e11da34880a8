/*
 * Synchronises every group of the user with the server and reports the groups for userId to a
 * Handler. run first records the group ids already stored. Offline, or online without fromServer,
 * it sends the stored groups with code 0. With fromServer it posts XML built from the data stored
 * under "-999" and receives the reply directly as the return value; applyServerResponse then
 * writes the groups, asset ids, keys and new-group flags to the store, and any exception ends in
 * code -8. Each reply carries the stored groups after filterGroups has kept those with a value for
 * userId.
 */
package com.zentarel.group.app.groups.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.zentarel.group.app.groups.parser.GroupListParser;
import com.zentarel.group.app.groups.parser.ResponseParser;
import com.a.a.a.contact.ApiUrls;
import com.a.a.a.contact.GroupSyncClient;
import com.evranor.group.util.AppConfig;
import com.evranor.group.util.StringUtil;
import com.zentarel.group.app.util.log.RemoteLogger;
import com.rallevel.vxin.notice.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSyncTask implements Runnable {
    private Handler handler;
    private int what;
    private Context context;
    /**
     * Used only to filter the groups returned to the caller.
     */
    private String userId;
    private ContactDataSource store;
    /**
     * Decides whether an online run contacts the server or just reads the store.
     */
    private boolean fromServer = false;

    public GroupSyncTask(Handler handler, Context context, int what,
                         boolean fromServer, String userId) {
        super();
        this.handler = handler;
        this.what = what;
        this.context = context;
        this.fromServer = fromServer;
        this.userId = userId;
    }

    /**
     * originalGroups is the id list captured before the request; an empty list is treated as a
     * first sync.
     */
    private void applyServerResponse(String xml, List<String> originalGroups) {
        CreateGroupResult result = new CreateGroupResult();

        List<GroupEntry> lists = new ArrayList<GroupEntry>();
        result = ResponseParser.parseResponse(xml);
        // Any code other than 0 skips every store write, but the filtered stored groups are still
        // sent with that code.
        if (result.getCode() == 0) {
            String groupInfosJson = result.getGroupInfoJson();
            String groupListJson = result.getGroupListJson();
            // Entries from both JSON blocks are combined and saved in one call.
            List<GroupEntry> newGroups = new ArrayList<GroupEntry>();
            if (!StringUtil.isBlank(groupInfosJson)) {
                newGroups.addAll(GroupListParser.parseGroupInfos(groupInfosJson));
            }
            if (!StringUtil.isBlank(groupListJson)) {
                newGroups.addAll(GroupListParser.parseGroupList(groupListJson));
            }
            if (newGroups.size() > 0) {
                this.store.saveGroups(newGroups);

            }
            // 保存每个组的 assetId
            if (!StringUtil.isBlank(groupInfosJson)) {
                JSONObject object;
                try {
                    object = new JSONObject(groupInfosJson);
                    JSONArray groups = object.optJSONArray("groupInfo");
                    ContactDataSource store = ContactDataSource.getInstance(context);
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < groups.length(); i++) {
                        JSONObject group = groups.getJSONObject(i);
                        String groupId = group.getString("groupId");
                        values.put("assetId", group.getString("assetId"));
                        store.updateGroupValues(values, groupId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String groupKey = result.getKey();
            // On a first sync clearGroups runs after the new groups are saved and before the keys
            // are set.
            if (originalGroups.size() == 0) {
                this.store.clearGroups();
            }

            // The two special ids and every stored group id receive the same response key.
            this.store.setGroupKey("-888", groupKey);
            this.store.setGroupKey("-999", groupKey);

            List<GroupEntry> groups = this.store.getGroups();
            for (GroupEntry group : groups) {
                Log.i("群组id", "groupId==" + group.getGroupId());
                this.store.setGroupKey(group.getGroupId(), groupKey);
                // Groups absent from the earlier snapshot get flag 1; for snapshot [A, B] and
                // stored A, B, C only C is flagged, and an empty snapshot flags none.
                if (originalGroups.size() > 0
                        && !originalGroups.contains(group.getGroupId())) {
                    this.store.setGroupFlag(group.getGroupId(), 1);
                }
            }
            // removeDeleted also runs only on a first sync, after keys and flags are written.
            if (originalGroups.size() == 0) {
                this.store.removeDeleted();
            }
        }
        lists.clear();
        // The groups are read again after all writes, so the reply reflects this sync.
        List<GroupEntry> filterList = this.filterGroups(store.getGroups(), userId);
        result.setGroups(filterList);
        // Only this path checks the handler for null; the paths in run use it directly.
        if (handler != null) {
            handler.obtainMessage(what, result).sendToTarget();
        }
    }

    /**
     * Keeps each group whose store value for its id and userId is neither null nor empty, in input
     * order; groups [A, B] where only A has a value for the user yield [A].
     */
    public List<GroupEntry> filterGroups(List<GroupEntry> data, String userId) {
        List<GroupEntry> retList = new ArrayList<GroupEntry>();
        for (GroupEntry group : data) {
            String v = store.getGroupValue(group.getGroupId(), userId);
            if (!TextUtils.isEmpty(v)) {
                retList.add(group);
            }
        }
        return retList;
    }

    @Override
    public void run() {
        store = ContactDataSource.getInstance(this.context);
        // Captured before any network call so applyServerResponse can tell which groups are new.
        List<String> originalGroups = store.getGroupIds();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CreateGroupResult result = new CreateGroupResult();
            result.setCode(0);
            // Offline, an empty snapshot still triggers removeDeleted before the groups are read.
            if (originalGroups.size() == 0) {
                store.removeDeleted();
            }
            List<GroupEntry> lists = new ArrayList<GroupEntry>();
            List<GroupEntry> filterList = this.filterGroups(store.getGroups(), userId);
            result.setGroups(filterList);
            handler.obtainMessage(what, result).sendToTarget();
        } else {
            if (fromServer) {
                String bag = store.getGroupData("-999");
                String xml = ResponseParser.buildGroupXml(bag);
                Map<String, String> params = new HashMap<String, String>();
                params.put("xml", xml);
                Log.e("网络请求 ServerUrl.GET_GROUP_AND_MEMBER  \r\n", xml);
                RemoteLogger.log(context,
                        AppConfig.cacheDir + "/httpGroupLog", "msg_group",
                        "发送报文  url =" + ApiUrls.getAllGroupNMemberUrl
                                + "\r\n xml =" + xml, true);
                try {
                    // The reply comes back as the return value, so run waits for it; an exception
                    // here or from applyServerResponse outside its JSON block leads to code -8
                    // with the filtered stored groups.
                    String xmlBack = GroupSyncClient.post(xml,
                            ApiUrls.getAllGroupNMemberUrl);
                    applyServerResponse(xmlBack, originalGroups);
                } catch (Exception e) {
                    e.printStackTrace();
                    CreateGroupResult result = new CreateGroupResult();
                    result.setCode(-8);
                    List<GroupEntry> filterList = this.filterGroups(store.getGroups(), userId);
                    result.setGroups(filterList);
                    handler.obtainMessage(what, result).sendToTarget();
                }
            } else {
                // Online without fromServer the store is answered as is with code 0.
                CreateGroupResult result = new CreateGroupResult();
                result.setCode(0);
                List<GroupEntry> filterList = this.filterGroups(store.getGroups(), userId);
                result.setGroups(filterList);
                handler.obtainMessage(what, result).sendToTarget();
            }
        }
    }
}
