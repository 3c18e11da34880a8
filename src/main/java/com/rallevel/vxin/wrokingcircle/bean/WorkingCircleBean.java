/*
 * Holds one working-circle item: string and count fields on top of TaskData's, with alias
 * accessors that route reply keys onto them. Read each field through its alias pair rather than
 * its name; for example, setPostName fills location2 and getPersonName reads it back.
 */
package com.rallevel.vxin.wrokingcircle.bean;

import com.rallevel.vxin.location.model.LocationItem;
import com.rallevel.vxin.notice.TaskData;

public class WorkingCircleBean extends TaskData {

    /**
     * avatarUrl holds comment text from both setComText and setCommentText, and the later call
     * wins.
     */
    private String avatarUrl;
    private String userName;
    /**
     * pictureUrl holds the post title from setPostTitle, read by getCommentTitle as well as
     * getPictureUrl.
     */
    private String pictureUrl;
    /**
     * thumbUrl holds the commenter name from setComName, and category holds the comment time from
     * setComCreateAt.
     */
    private String thumbUrl;
    /**
     * content holds the post creation time via setPostCreateAt, and createTime holds the post id
     * via setPostPostId.
     */
    private String content;
    private String category;
    private String createTime;
    private String address;
    /**
     * location2 holds the post name from setPostName and is read by both getLocation2 and
     * getPersonName.
     */
    private String location2;
    /**
     * readCount holds the praise flag from setPostIfPraise, read by getLikeState and getReadCount.
     */
    private int readCount;
    /**
     * commentCount2 holds the praise total: setPostTotalPraise writes it, and getLikeCount and
     * getCommentCount2 both read it.
     */
    private int commentCount2;
    private int praiseCount2;
    private String remark;
    /**
     * sourceId holds the dymType value.
     */
    private String sourceId;

    public void setLocation2(String location) {
        this.location2 = location;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getCommentCount2() {
        return commentCount2;
    }

    public int getPraiseCount2() {
        return praiseCount2;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getLocation2() {
        return location2;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setCommentCount2(int commentCount) {
        this.commentCount2 = commentCount;
    }

    public void setPraiseCount2(int praiseCount) {
        this.praiseCount2 = praiseCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    // The parsers (MyLocationActivity, LocationNoticeActivity) and the adapters name the fields
    // above by the reply's keys: post name, time, title and id; comment name, time, text; dymType.
    public void setPostName(String name) { setLocation2(name); }
    public String getPersonName() { return location2; }
    public void setPostCreateAt(String createAt) { setContent(createAt); }
    public void setPostTitle(String title) { setPictureUrl(title); }
    public String getCommentTitle() { return pictureUrl; }
    public void setPostText(String text) { setUserName(text); }
    public void setPostPostId(String postId) { setCreateTime(postId); }
    /**
     * The post id lives in TaskData: setAssetPostId writes it and getTaskId reads it.
     */
    public void setAssetPostId(String postId) { setPostId(postId); }
    public String getTaskId() { return getPostId(); }
    public String getTaskName() { return getTitle(); }
    /**
     * Goes to TaskData's comment count, which is separate from commentCount2.
     */
    public void setPostTotalComment(Integer count) { setCommentCount(count); }
    /**
     * A null count throws NullPointerException when unboxed for the int setter.
     */
    public void setPostTotalPraise(Integer count) { setCommentCount2(count); }
    public int getLikeCount() { return commentCount2; }
    /**
     * A null flag throws NullPointerException when unboxed for the int setter.
     */
    public void setPostIfPraise(Integer praised) { setReadCount(praised); }
    public int getLikeState() { return readCount; }
    public void setComName(String name) { setThumbUrl(name); }
    public void setComCreateAt(String createAt) { setCategory(createAt); }
    public void setComText(String text) { setAvatarUrl(text); }
    public void setCommentText(String text) { setAvatarUrl(text); }
    public void setCommentId(String commentId) { setRemark(commentId); }
    public void setComMobile(String mobile) { setAddress(mobile); }
    public void setDymType(String dymType) { setSourceId(dymType); }
    /**
     * These getters only rename TaskData accessors; no field of this class is involved.
     */
    public String getLocationText() { return getAssetLoc(); }
    public LocationItem getLocationItem() { return getLocationInfo(); }
    public String getImageUrl() { return getMediaId(); }
    public String getPositionTypeId() { return getType(); }
    public String getCreateName() { return getName(); }
    public String getCreateMobile() { return getMobile(); }
}
