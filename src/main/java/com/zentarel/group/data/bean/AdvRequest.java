package com.zentarel.group.data.bean;

import java.io.Serializable;

/**
 * 群公告: 发布、修改时作为请求内容，列表与详情中作为一条公告
 */
public class AdvRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private int groupId;
	private String groupAdvId;
	private String title;
	private String content;
	private String creatorMobile;
	private String createTime;

	public String getAdvId() {
		return groupAdvId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	/** 发布人号码，同 getCreatorMobile */
	public String getCreator() {
		return creatorMobile;
	}

	public String getCreatorMobile() {
		return creatorMobile;
	}

	public String getGroupAdvId() {
		return groupAdvId;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setAdvId(String advId) {
		this.groupAdvId = advId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreator(String creator) {
		this.creatorMobile = creator;
	}

	public void setCreatorMobile(String creatorMobile) {
		this.creatorMobile = creatorMobile;
	}

	public void setGroupAdvId(String groupAdvId) {
		this.groupAdvId = groupAdvId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** 发布人号码，同 setCreatorMobile */
	public void setPublisherPhone(String publisherPhone) {
		this.creatorMobile = publisherPhone;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
