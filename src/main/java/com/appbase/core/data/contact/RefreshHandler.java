package com.appbase.core.data.contact;

import java.io.Serializable;

/** One SMS phrase of a phrase group: the text that the picker hands back. */
public class RefreshHandler implements Serializable {
	private String id;
	private String content;

	public RefreshHandler() {
	}

	public RefreshHandler(String id, String content) {
		this.id = id;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
