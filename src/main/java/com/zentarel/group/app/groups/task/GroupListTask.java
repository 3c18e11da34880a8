/*
 * Loads the group list stored under cacheKey and reports it to a Handler as a CreateGroupResult.
 * run picks one of three paths: offline returns the stored list with code 0, online with refresh
 * posts a GroupListRequestTask that later calls handleResponse or sendResult, and online without
 * refresh returns the stored list with code 0. handleResponse replaces the stored list with the
 * server's when the code is 0 and then answers from the store. context, cacheKey and store are
 * package-private for the request task.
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
import com.rallevel.vxin.notice.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupListTask implements Runnable {
    private Handler handler;
    private int what;
    Context context;
    String cacheKey;
    private boolean refresh;
    private boolean preferCache;
    ContactDataSource store;

    public GroupListTask(Handler handler, int what, Context context,
                         String cacheKey, boolean refresh, boolean preferCache) {
        super();
        this.handler = handler;
        this.what = what;
        this.context = context;
        this.cacheKey = cacheKey;
        this.refresh = refresh;
        this.preferCache = preferCache;
    }

    // 发送查询结果
    void sendResult(CreateGroupResult result) {
        // Queues the result on the handler's thread under the fixed what code.
        handler.obtainMessage(what, result).sendToTarget();
    }

    // 处理服务器端返回的组列表
    void handleResponse(String xml) {
        CreateGroupResult result = new CreateGroupResult();
        if (xml == null) {
            // A null response body is answered with code -10 and the stored list.
            result.setCode(-10);
            result.setGroups((ArrayList<GroupEntry>) store.getGroupEntries(cacheKey));
            sendResult(result);
        } else {
            result = ResponseParser.parseResponse(xml);
            if (result.getCode() == 0) {
                String groupListJson = result.getGroupListJson();
                // The response key is stored before the list is replaced, even when the list JSON
                // is blank.
                store.setGroupKey(cacheKey, result.getKey());
                if (!StringUtil.isBlank(groupListJson)) {
                    // Members stored for this key are cleared first, so the saved list replaces
                    // the old one instead of adding to it.
                    store.clearGroupMembers(cacheKey);
                    List<GroupEntry> lists = GroupListParser.parseGroupList(groupListJson);
                    store.saveGroups(lists);
                }
            }
            // 返回码为 3 时将组删除
            if (result.getCode() == 3) {
                store.deleteGroup(cacheKey);
            } else {
                result.setGroups((ArrayList<GroupEntry>) store.getGroupEntries(cacheKey));
            }
            sendResult(result);
        }
    }

    @Override
    public void run() {
        store = ContactDataSource.getInstance(context);
        CreateGroupResult result = new CreateGroupResult();
        // 如果没有网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            result.setCode(0);
            if (preferCache) {
                result.setGroups((ArrayList<GroupEntry>) (store.loadGroupEntries(cacheKey, preferCache)));
            } else {
                result.setGroups((ArrayList<GroupEntry>) store.getGroupEntries(cacheKey));
            }
            sendResult(result);
        } else if (refresh) {
            handler.post(new GroupListRequestTask(this));
        } else {
            result.setCode(0);
            result.setGroups((ArrayList<GroupEntry>) store.getGroupEntries(cacheKey));
            sendResult(result);
        }
    }
}
