/*
 * Serializable post record for the notice lists, holding text, media, author, counters and
 * location as plain fields with getters and setters. A second set of accessors after getVideos
 * reuses those same fields under other names, so one field can carry two meanings. Callers must
 * read a value through the name family that wrote it. Nothing here validates or converts values,
 * and counts such as totalComment and dates such as createAt stay strings.
 */
package com.rallevel.vxin.notice;

import com.rallevel.vxin.location.model.LocationItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * rawtypes is suppressed because attachments, videos, images and extraMap are untyped List and
 * Map, so callers cast elements themselves.
 */
@SuppressWarnings("rawtypes")
public class TaskData implements Serializable{
	private String postId;
	private String postTheme;
	private String postContent;
	/**海报url到达前台的URL地址*/
	private String postMedia;
	/** 类型 */
	private String type;
	private String createAt;
	/** 终端发布公告位置信息*/
	private String location;
	/*****发布人姓名*/
	private String name;
	/*****发布人手机*/
	private String mobile;
	/*****the total count of comments.*/
	private String totalComment;
	/**
	 * commentCount is an int kept apart from the string totalComment; setting one never updates
	 * the other.
	 */
	private int commentCount;
	/*****根据当前位置计算的距离, such as "1.5Km".*/
	private String distance;
	/** main website address */
	private String mainWeb;
	private String homeMedia;
	/** 海报名*/
	private String title;
	/** 位置信息*/
	private LocationItem extras;
	/** 附件列表*/
	private List attachments;
	/** 任务列表中的封面图*/
	private String coverUrl;
	
	private String description;
	private int viewCount;
	private int level;
	private List videos;
	private List images;
	private String videoUrl;
	private String shareUrl;
	/**
	 * Shared with beType: setPraiseCount(5) followed by getBeType() returns 5.
	 */
	private int  praiseCount;
	/**
	 * top doubles as the praised flag, so isTop and isPraised always return the same value.
	 */
	private boolean top;
	/** 排序序号 */
	private String sortOrder = "0";
	private boolean selected = false; 
	private String extra;
	/**
	 * Starts as an empty HashMap so a fresh object's getExtras is non-null; setExtras may replace
	 * it with any map, including null.
	 */
	private Map extraMap = new HashMap();
	
	/**
	 * Returns extraMap, not the LocationItem field named extras; location is read through
	 * getLocationInfo.
	 */
	public Map getExtras() {
		return extraMap;
	}

	public String getDescription() {
		return description;
	}
	
	public String getSortOrder() {
		return sortOrder;
	}
	
	public int getCommentCount() {
		return commentCount;
	}
	
	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	/**
	 * setLocationInfo and setLocationItem both write the same LocationItem field, and the last
	 * call wins.
	 */
	public void setLocationInfo(LocationItem locationInfo) {
		this.extras = locationInfo;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	public void setAttachments(List attachments) {
		this.attachments = attachments;
	}

	/**
	 * Stores the caller's map reference itself, so later changes to that map show through
	 * getExtras.
	 */
	public void setExtras(Map extras) {
		this.extraMap = extras;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setImages(List images) {
		this.images = images;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
	
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	
	public void setMainWeb(String mainweb) {
		this.mainWeb = mainweb;
	}

	public void setVideos(List videos) {
		this.videos = videos;
	}

	public LocationItem getLocationInfo() {
		return extras;
	}

	/** 信息ID编号 */
	public void setPostId(String id) {
		this.postId = id;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	
	public String getMainWeb() {
		return this.mainWeb;
	}

	/** 海报主题 */
	public void setPostTheme(String theme) {
		this.postTheme = theme;
	}

	/** 信息ID编号 */
	public String getPostId() {
		return this.postId;
	}

	/** 海报内容 */
	public void setPostContent(String content) {
		this.postContent = content;
	}

	/** 海报主题 */
	public String getPostTheme() {
		return this.postTheme;
	}

	/** 海报url到达前台的URL地址 */
	public void setPostMedia(String id) {
		this.postMedia = id;
	}

	/** 海报内容 */
	public String getPostContent() {
		return this.postContent;
	}

	/** 类型 */
	public void setType(String id) {
		this.type = id;
	}

	/** 海报url到达前台的URL地址 */
	public String getPostMedia() {
		return postMedia;
	}

	/** 创建日期 */
	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	/** 类型 */
	public String getType() {
		return type;
	}

	/** 终端发布公告位置信息*/
	public void setLocation(String createAt) {
		this.location = createAt;
	}

	/** 创建日期 */
	public String getCreateAt() {
		return createAt;
	}

	/** 发布人姓名 */
	public void setName(String name) {
		this.name = name;
	}

	/** 终端发布公告位置信息*/
	public String getLocation() {
		return location;
	}

	/** 发布人手机*/
	public void setMobile(String mobilePhone) {
		this.mobile = mobilePhone;
	}

	/** 发布人姓名*/
	public String getName() {
		return name;
	}

	public void setTotalComment(String totalComment) {
		this.totalComment = totalComment;
	}

	/** 发布人手机*/
	public String getMobile() {
		return mobile;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/** the total count of comments.*/
	public String getTotalComment() {
		return totalComment;
	}

	public void setHomeMedia(String homeMedia) {
		this.homeMedia = homeMedia;
	}

	/** 根据当前位置计算的距离, such as "1.5Km".*/
	public String getDistance() {
		return distance;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHomeMedia() {
		return homeMedia;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public List getAttachments() {
		return attachments;
	}

	public void setExtra(String extra) {
		
		this.extra = extra;
	}

	public int getLevel() {
		return level;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	/** 将实体类的数据转换成字符串*/
	@Override
	public String toString() {
		// Only postId through homeMedia are printed. Counts, media lists, flags and the alias-only
		// fields are left out, so two different posts can print the same text.
		return "TaskData[postId=" + postId + ", postTheme=" + postTheme
				+ ", postContent=" + postContent + ", postMedia=" + postMedia
				+ ", type=" + type + ", createAt=" + createAt
				+ ", location=" + location + ", name="
				+ name + ", mobile=" + mobile + ", totalComent="+ totalComment + ", distance=" + distance 
				+ ", mainweb="+ mainWeb + " , "+ "homeMedia=" + homeMedia + "]";
	}

	public boolean isTop() {
		return top;
	}

	public String getExtra() {
		return extra;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getViewCount() {
		return viewCount;
	}

	public List getImages() {
		return images;
	}

	public List getVideos() {
		return videos;
	}

	// The names the screens that parse posts use. Liked, text and media are the fields the lists
	// read (isTop, getPostContent, getPostMedia); play state is viewCount. What a post belongs to
	// (its beType, beId and beTitle) is what the dynamics list and the card read (getPraiseCount,
	// getShareUrl, getVideoUrl).
	private String totalPraise;
	private String state;
	private String mediaId;
	private String assetLoc;
	private int commentType;
	private int itemType;

	/**
	 * Writes top, so marking a post praised also makes isTop return true.
	 */
	public void setPraised(boolean praised) {
		this.top = praised;
	}

	public boolean isPraised() {
		return top;
	}

	public void setTotalPraise(String totalPraise) {
		this.totalPraise = totalPraise;
	}

	public String getTotalPraise() {
		return totalPraise;
	}

	/**
	 * setText, setPostContent, getText, getContent and getPostContent all share postContent.
	 */
	public void setText(String text) {
		this.postContent = text;
	}

	public String getText() {
		return postContent;
	}

	public String getContent() {
		return postContent;
	}

	/**
	 * getMediaList returns the single postMedia string, not a list; setMedia and setPostMedia
	 * write the same field.
	 */
	public void setMedia(String media) {
		this.postMedia = media;
	}

	public String getMediaList() {
		return postMedia;
	}

	/**
	 * getId, getTime and getUserName are read-only aliases for postId, createAt and name, which
	 * are set through setPostId, setCreateAt and setName.
	 */
	public String getId() {
		return postId;
	}

	public String getTime() {
		return createAt;
	}

	public String getUserName() {
		return name;
	}

	/**
	 * setStatus, setState(int) and setPlayingState all overwrite viewCount. For example,
	 * setViewCount(120) then setPlayingState(1) leaves getViewCount() at 1.
	 */
	public void setStatus(int playState) {
		this.viewCount = playState;
	}

	/**
	 * The argument type picks the field. setState(2) changes getPlayFlag and getViewCount, while
	 * getState keeps its old text, which only the String overload writes.
	 */
	public void setState(int playState) {
		this.viewCount = playState;
	}

	public void setPlayingState(int playState) {
		this.viewCount = playState;
	}

	public int getPlayFlag() {
		return viewCount;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setAssetLoc(String assetLoc) {
		this.assetLoc = assetLoc;
	}

	public String getAssetLoc() {
		return assetLoc;
	}

	public void setLocationItem(LocationItem item) {
		this.extras = item;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public int getCommentType() {
		return commentType;
	}

	/**
	 * After setBeId("42"), getShareUrl() returns "42", and a later setShareUrl replaces the beId.
	 */
	public void setBeId(String beId) {
		this.shareUrl = beId;
	}

	public String getBeId() {
		return shareUrl;
	}

	/**
	 * A beTitle and a video URL share videoUrl, so writing either erases the other.
	 */
	public void setBeTitle(String beTitle) {
		this.videoUrl = beTitle;
	}

	public String getBeTitle() {
		return videoUrl;
	}

	/**
	 * A post keeps only whichever of beType and praise count was written last.
	 */
	public void setBeType(int beType) {
		this.praiseCount = beType;
	}

	public int getBeType() {
		return praiseCount;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getItemType() {
		return itemType;
	}
}
