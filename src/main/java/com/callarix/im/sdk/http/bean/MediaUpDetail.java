package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/**
 * 上传后的多媒体: 发布内容里 media 数组的一项 {"mId","mName","mDetail","mType"}
 */
public class MediaUpDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mId;
	private String mName;
	private String mDetail;
	private int mType;

	public String getmDetail() {
		return mDetail;
	}

	public String getmId() {
		return mId;
	}

	public String getmName() {
		return mName;
	}

	public int getmType() {
		return mType;
	}

	public void setmDetail(String mDetail) {
		this.mDetail = mDetail;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

}
