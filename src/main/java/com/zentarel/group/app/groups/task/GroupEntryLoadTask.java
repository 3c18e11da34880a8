/*
 * Loads one group's entry for groupKey and reports it to a Handler as a message whose what is the
 * given code and whose obj is a CreateGroupResult. run opens the ContactDataSource and answers at
 * once from the stored entry; only when none is stored does it post a GroupEntryRequestTask, which
 * later calls back into handleResponse or sendResult. The request task reads store, groupKey and
 * context straight from this object, so run must have set store before any response is handled.
 */
package com.zentarel.group.app.groups.task;

import android.content.Context;
import android.os.Handler;

import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.zentarel.group.app.groups.parser.GroupListParser;
import com.zentarel.group.app.groups.parser.ResponseParser;
import com.evranor.group.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupEntryLoadTask implements Runnable {
    /**
     * Receives every result message and is also where the network request task is posted when the
     * entry is not stored.
     */
    private Handler handler;
    private int what;
    Context context;
    /**
     * Package-private so GroupEntryRequestTask can read them; store stays null until run assigns
     * it.
     */
    String groupKey;
    private boolean refresh;
    private boolean preferCache;
    ContactDataSource store;

    public GroupEntryLoadTask(Handler handler, int what, Context context,
                              String groupKey, boolean refresh, boolean preferCache) {
        super();
        this.handler = handler;
        this.what = what;
        this.context = context;
        this.groupKey = groupKey;
        this.refresh = refresh;
        this.preferCache = preferCache;
    }

    // 发送查询结果
    void sendResult(CreateGroupResult result) {
        // obtainMessage fills in what and obj, and sendToTarget queues the message on the
        // handler's own thread.
        handler.obtainMessage(what, result).sendToTarget();
    }

    // 处理服务器端返回的组信息
    void handleResponse(String xml) {
        CreateGroupResult result = new CreateGroupResult();
        // A null response body leads to code -10 with the groups stored for this key, so the
        // caller still gets local data.
        if (xml == null) {
            result.setCode(-10);
            result.setGroups((ArrayList<GroupEntry>) store.getGroupEntries(groupKey));
            sendResult(result);
        } else {
            // The parsed result replaces the empty one created above, so its code and JSON blocks
            // come from the server.
            result = ResponseParser.parseResponse(xml);
            // On code 0 each non-blank JSON block clears the members stored for this key and saves
            // the parsed groups; the response key is stored even when both blocks are blank.
            if (result.getCode() == 0) {
                String groupListJson = result.getGroupListJson();
                if (!StringUtil.isBlank(groupListJson)) {
                    store.clearGroupMembers(groupKey);
                    List<GroupEntry> lists = GroupListParser.parseGroupList(groupListJson);
                    store.saveGroups(lists);
                }
                String groupInfosJson = result.getGroupInfoJson();
                if (!StringUtil.isBlank(groupInfosJson)) {
                    store.clearGroupMembers(groupKey);
                    List<GroupEntry> newGroups = GroupListParser.parseGroupInfos(groupInfosJson);
                    store.saveGroups(newGroups);
                }
                store.setGroupKey(groupKey, result.getKey());
            }
            // 返回码为 3 时将组删除
            if (result.getCode() == 3) {
                store.deleteGroup(groupKey);
            } else {
                result.setGroup(store.getGroupEntry(groupKey));
            }
            sendResult(result);
        }
    }

    @Override
    public void run() {
        store = ContactDataSource.getInstance(context);
        GroupEntry group = store.getGroupEntry(groupKey);
        // A stored entry is sent with code 0 and no network call; a miss hands the fetch to the
        // request task on the handler's thread.
        if (group == null) {
            handler.post(new GroupEntryRequestTask(this));
        } else {
            CreateGroupResult result = new CreateGroupResult();
            result.setGroup(group);
            result.setCode(0);
            sendResult(result);
        }
    }
}
