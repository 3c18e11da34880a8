package com.callarix.im.sdk.http.bean;

import java.util.List;

/** Body of a multimedia message: the text fields plus its media files (written as mediaFiles). */
public class MMSBody extends SMSBody {
	private transient List<MediaFile> mediaFiles;

	public List<MediaFile> getMediaFiles() {
		return mediaFiles;
	}

	public void setMediaFiles(List<MediaFile> mediaFiles) {
		this.mediaFiles = mediaFiles;
	}
}
