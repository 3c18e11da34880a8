package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/** One file of a multimedia message: name, type and content. */
public class MediaFile implements Serializable {
	private String fileName;
	private String fileType;
	private String content;

	public MediaFile() {
	}

	public MediaFile(String fileName, String fileType, String content) {
		this.fileName = fileName;
		this.fileType = fileType;
		this.content = content;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
