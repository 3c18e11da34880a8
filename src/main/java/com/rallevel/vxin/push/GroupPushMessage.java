/*
 * Carries one group push notification after parsing. PushUtils.parsePushMessage fills it from a
 * JSON payload: cmd, operator and operatorTime come from top-level fields, and the group and
 * member values come from key/value pairs. handlePushMessage then reads it to pick a branch and to
 * build GroupEntry objects, notice text and member records.
 */
package com.rallevel.vxin.push;

import java.io.Serializable;

public class GroupPushMessage implements Serializable {

    /**
     * Compared case-insensitively against command names such as addgroup or delgroupuser; any
     * other value, including an empty or null one, produces no broadcast.
     */
    private String cmd;
    private String groupId;
    private String groupName;
    private String operator;

    private String groupUserId;
    private String groupUserName;
    /**
     * Compared with the logged-in user's phone to tell whether the affected member is the user
     * themself.
     */
    private String groupUserPhone;
    // 更新群组的Extra
    private String extra;
    // 操作时间
    private String operatorTime;

    public String getOperatorTime() {
        return operatorTime;
    }

    public void setOperatorTime(String operatorTime) {
        this.operatorTime = operatorTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setGroupUserPhone(String groupUserPhone) {
        this.groupUserPhone = groupUserPhone;
    }

    public String getGroupUserPhone() {
        return groupUserPhone;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    public void setGroupUserId(String groupUserId) {
        this.groupUserId = groupUserId;
    }

    public String getGroupUserId() {
        return groupUserId;
    }

    public void setGroupUserName(String groupUserName) {
        this.groupUserName = groupUserName;
    }

    public String getGroupUserName() {
        return groupUserName;
    }
}
