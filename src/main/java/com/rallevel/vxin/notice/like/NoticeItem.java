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
	
}
