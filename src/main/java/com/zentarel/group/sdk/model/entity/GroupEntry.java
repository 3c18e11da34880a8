package com.zentarel.group.sdk.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A personal group: id, name, icon, introduction, creator and members (CallRecord rows: name in
 * location, phone in remark, member id in logTime). One class for every caller; the callers name
 * the same fields under several getters (the icon, for one, as iconUrl, iconPath, headPath and
 * groupImagePath), which all read the one field here.
 */
public class GroupEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;

    private String groupName;

    private String groupIcon;

    private String groupRemark;

    private String creator;

    private String createTime;

    private String updateTime;

    private String operatorTime;

    private String assetId;

    private String postId;

    private String pinyin;

    private String pinyinInitials;

    private String type;

    private String extra;

    private int newFlag;

    private int count;

    private boolean checked;

    private boolean updateFromNet;

    private List members = new ArrayList();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return groupId;
    }

    /** The group's number in the posts service (its asset id), by which post counts are kept. */
    public String getGroupNo() {
        return assetId;
    }

    public String getMemberId() {
        return groupId;
    }

    public String getItemId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return groupName;
    }

    public void setName(String name) {
        this.groupName = name;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getIconPath() {
        return groupIcon;
    }

    public void setIconPath(String iconPath) {
        this.groupIcon = iconPath;
    }

    public String getIconUrl() {
        return groupIcon;
    }

    public String getGroupIconUrl() {
        return groupIcon;
    }

    public String getHeadPath() {
        return groupIcon;
    }

    public String getGroupImagePath() {
        return groupIcon;
    }

    public String getGroupRemark() {
        return groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public String getRemark() {
        return groupRemark;
    }

    public void setRemark(String remark) {
        this.groupRemark = remark;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorMobile() {
        return creator;
    }

    public String getOwnerPhone() {
        return creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getOperatorTime() {
        return operatorTime;
    }

    public void setOperatorTime(String operatorTime) {
        this.operatorTime = operatorTime;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getPostId() {
        return postId != null ? postId : assetId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinInitials() {
        return pinyinInitials;
    }

    public void setPinyinInitials(String pinyinInitials) {
        this.pinyinInitials = pinyinInitials;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** 1 while the group is new to this device and not yet opened. */
    public int getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMemberCount() {
        return members != null && !members.isEmpty() ? members.size() : count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    /** 1 when the entry came from the server in this session, else 0. */
    public int getIsUpdateFromNet() {
        return updateFromNet ? 1 : 0;
    }

    public void setIsUpdateFromNet(boolean updateFromNet) {
        this.updateFromNet = updateFromNet;
    }

    public List getMembers() {
        return members;
    }

    public void setMembers(List members) {
        this.members = members;
    }
}
