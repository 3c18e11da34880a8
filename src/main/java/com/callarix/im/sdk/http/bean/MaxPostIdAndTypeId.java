package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/**
 * 某个接收方(toType,toId)下某类帖子(postType)本地已有的最大 postId, 用于查询更新
 */
public class MaxPostIdAndTypeId implements Serializable {

	private static final long serialVersionUID = 1L;
	private String toType;
	private String toId;
	private String postType;
	private String postId;

	public String getPostId() {
		return postId;
	}

	public String getPostType() {
		return postType;
	}

	public String getToId() {
		return toId;
	}

	public String getToType() {
		return toType;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public void setToType(String toType) {
		this.toType = toType;
	}

}
