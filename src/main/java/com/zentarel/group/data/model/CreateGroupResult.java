package com.zentarel.group.data.model;

import java.util.List;

/**
 * Parsed answer of a group request: the server's retcode (or a local code: -8 exception, -9 HTTP
 * failure, -10 empty body), its description, the version key, the JSON blocks it carried (group
 * list, group infos, the result payload) and the groups or group the task attaches for the caller.
 */
public class CreateGroupResult {

    private int code = -1;

    private String desc;

    private String key;

    private String groupListJson;

    private String groupInfoJson;

    private String responseText;

    private Object result;

    private String groupId;

    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getResultCode() {
        return code;
    }

    public int getStatus() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getGroupListJson() {
        return groupListJson;
    }

    public void setGroupListJson(String groupListJson) {
        this.groupListJson = groupListJson;
    }

    public String getGroupInfoJson() {
        return groupInfoJson;
    }

    public void setGroupInfoJson(String groupInfoJson) {
        this.groupInfoJson = groupInfoJson;
    }

    /** The id of the group the request made (its chat session id too). */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSessionId() {
        return groupId;
    }

    /** The raw reply body. */
    public String getResponseText() {
        return responseText;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    /** What the operation produced for its caller (a member list, a failure list, a group id). */
    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /** The groups, the one group, or the payload text that the task attached. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setGroups(List groups) {
        this.data = groups;
    }

    public void setGroup(Object group) {
        this.data = group;
    }
}
