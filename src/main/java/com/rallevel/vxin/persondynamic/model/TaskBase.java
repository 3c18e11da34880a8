/*
 * Holds the status and post id that upload tasks share; status starts as "-1", so a task that has
 * not yet reported counts as failed.
 */
package com.rallevel.vxin.persondynamic.model;

import java.io.Serializable;

public class TaskBase implements Serializable{
	protected String status = "-1";//成功：0    失败：-1  失败：-2表示网络异常-2 
	protected String postId; 
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPostId() {
		return postId;
	}
	public void setPostId(String postId) {
		this.postId = postId;
	}
	

}
