package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/**
 * 名片上一张图片的新位置: 图片 mediaId 与它在名片中的顺序
 */
public class MediaCardDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mediaId;
	private int sequence;

	public String getMediaId() {
		return mediaId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

}
