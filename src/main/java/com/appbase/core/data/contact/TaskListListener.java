package com.appbase.core.data.contact;

import java.io.Serializable;

/**
 * A group of SMS phrases as the phrase picker lists it: its id (to fetch the phrases), title and
 * how many phrases it holds.
 */
public class TaskListListener implements Serializable {
	private String id;
	private String title;
	private int count;

	public TaskListListener() {
	}

	public TaskListListener(String id, String title, int count) {
		this.id = id;
		this.title = title;
		this.count = count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
