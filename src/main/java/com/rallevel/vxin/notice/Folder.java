package com.rallevel.vxin.notice;

import java.io.Serializable;

/**
 * A folder of group files or a picture album: its server id and its name. Passed between the
 * folder screens in intent extras, so it is Serializable.
 */
public class Folder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public Folder(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
