package com.rallevel.vxin.model;

import java.io.Serializable;

/**
 * 一个待上传或已上传的附件: 本地路径与多媒体类型(1 图片, 3 语音, 4 视频, 100.. 文档),
 * 上传后得到的 mediaId 与下载地址。
 */
public class MediaItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String path;
	private int type;
	private String name;
	private String detail;
	private String info;
	private String mediaId;
	private String url;
	private boolean uploaded;

	public MediaItem() {
	}

	public MediaItem(String path, int type) {
		this.path = path;
		this.type = type;
	}

	/**
	 * 没有名称时取路径最后一个 / 之后的部分
	 */
	public void prepare() {
		if ((name == null || name.length() == 0) && path != null) {
			name = path.substring(path.lastIndexOf("/") + 1);
		}
	}

	public String getDetail() {
		return detail;
	}

	/** 同 getDetail: 语音的时长就是它的 detail */
	public String getDuration() {
		return detail;
	}

	public String getInfo() {
		return info;
	}

	/** 同 getDetail */
	public String getMediaDetail() {
		return detail;
	}

	public String getMediaId() {
		return mediaId;
	}

	/** 同 getName */
	public String getMediaName() {
		return name;
	}

	/** 同 getType */
	public int getMediaType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/** 同 setDetail */
	public void setDuration(String duration) {
		this.detail = duration;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/** 同 setDetail */
	public void setMediaDetail(String mediaDetail) {
		this.detail = mediaDetail;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
