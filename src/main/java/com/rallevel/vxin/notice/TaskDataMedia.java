package com.rallevel.vxin.notice;

import java.io.Serializable;

/**
 * Serializable media record. downloaded and path are set separately, and nothing here keeps them
 * in step. The url is the mediaId: the lists keep the download address (or "-1") under either name.
 */
public class TaskDataMedia implements Serializable {
	/** 媒体编号，唯一性 */
	private String mediaId;
	/** 媒体名称 */
	private String mediaName;
	/** 媒体详情 */
	private String mediaDetail;
	/** 媒体类型 */
	private String mediaType;
	/** 媒体本地路径 */
	private String path;
	/** 是否已下载 */
	private boolean downloaded;
	
	public String getUrl() {
		return mediaId;
	}
	
	public void setUrl(String url) {
		this.mediaId = url;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	/** 媒体编号，唯一性 */
	public String getMediaId() {
		return this.mediaId;
	}

	/** 媒体编号，唯一性 */
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	/** 媒体名称 */
	public String getMediaName() {
		return this.mediaName;
	}

	/** 媒体名称 */
	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	/** 媒体详情 */
	public String getMediaDetail() {
		return mediaDetail;
	}

	/** 媒体详情 */
	public void setMediaDetail(String mediaDetail) {
		this.mediaDetail = mediaDetail;
	}

	/** 媒体类型 */
	public String getMediaType() {
		return mediaType;
	}

	/** 媒体类型 */
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public boolean isDownloaded() {
		return downloaded;
	}
	
	/** 返回媒体数据的字符串 */
	@Override
	public String toString() {
		// path and downloaded are left out of the text.
		return "TaskDataMedia[mId=" + mediaId + ",mName=" + mediaName
				+ ",mDetail=" + mediaDetail + ",mType=" + mediaType + "]";
	}

	// The names the post screens use for the same media fields.
	public String getName() {
		return mediaName;
	}

	public void setName(String name) {
		this.mediaName = name;
	}

	public String getFileName() {
		return mediaName;
	}

	public String getDetail() {
		return mediaDetail;
	}

	public void setDetail(String detail) {
		this.mediaDetail = detail;
	}

	public String getType() {
		return mediaType;
	}

	public void setType(String type) {
		this.mediaType = type;
	}

	public String getMediaUrl() {
		return mediaId;
	}
}
