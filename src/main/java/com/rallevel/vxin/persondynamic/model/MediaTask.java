/*
 * Carries the result of one media upload: the status and post id from TaskBase, plus the server's
 * media detail and the local file, which are set only after a successful upload.
 */
package com.rallevel.vxin.persondynamic.model;

import com.rallevel.vxin.model.MediaItem;
import com.callarix.im.sdk.http.bean.MediaUpDetail;

import java.io.Serializable;

public class MediaTask extends TaskBase implements Serializable{
	private MediaUpDetail mediaDetail;
	private MediaItem mediaFile;

	public void setMediaDetail(MediaUpDetail mediaDetail) {
		this.mediaDetail = mediaDetail;
	}

	public void setMediaFile(MediaItem mediaFile) {
		this.mediaFile = mediaFile;
	}

	public MediaItem getMediaFile() {
		return mediaFile;
	}

	public MediaUpDetail getMediaDetail() {
		return mediaDetail;
	}

}
