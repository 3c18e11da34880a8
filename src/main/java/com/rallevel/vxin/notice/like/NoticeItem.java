package com.rallevel.vxin.notice.like;

import java.io.Serializable;

/**
 * Serializable so it can travel in an Intent or Bundle, and every field must stay serializable.
 * The four flags start false, and title, content, location and date start null.
 */
public class NoticeItem implements Serializable{

	private String title;
	private String content;
	private String location;
	private String date;
	private boolean praised = false;
	private boolean commentEnabled = false;
	private boolean shareEnabled = false;
	private boolean visible = false;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setCommentEnabled(boolean commentEnabled) {
		this.commentEnabled = commentEnabled;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setShareEnabled(boolean shareEnabled) {
		this.shareEnabled = shareEnabled;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setPraised(boolean praised) {
		this.praised = praised;
	}
	public boolean isCommentEnabled() {
		return commentEnabled;
	}
	public boolean isShareEnabled() {
		return shareEnabled;
	}
	public boolean isVisible() {
		return visible;
	}
	public boolean isPraised() {
		return praised;
	}
	

	// A category is kept in a NoticeItem: date is its type id, content its name, title its
	// picture's media id, commentEnabled the admin right, shareEnabled the writing right, visible
	// the reading right and praised "selected". These are the names the category screens use for them.
	public String getType() {
		return date;
	}

	public String getId() {
		return date;
	}

	public void setId(String id) {
		this.date = id;
	}

	public String getName() {
		return content;
	}

	public void setName(String name) {
		this.content = name;
	}

	public String getPicId() {
		return title;
	}

	public String getMediaId() {
		return title;
	}

	public void setMediaId(String mediaId) {
		this.title = mediaId;
	}

	public boolean isSelected() {
		return praised;
	}

	public boolean canEditWriters() {
		return shareEnabled;
	}

	public boolean canEditMembers() {
		return visible;
	}
}
