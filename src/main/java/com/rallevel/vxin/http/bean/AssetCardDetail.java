package com.rallevel.vxin.http.bean;

/**
 * An asset card's detail as the portal returns it (getAssetCardDetail), filled by AssetXml2bean.
 */
public class AssetCardDetail {
	private String retcode;
	private String retmessage;
	private String createAt;
	private String content;
	private String media;
	private String message;
	private String mobile;
	private String right;
	private String para_int_1;

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getRetmessage() {
		return retmessage;
	}

	public void setRetmessage(String retmessage) {
		this.retmessage = retmessage;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public String getPara_int_1() {
		return para_int_1;
	}

	public void setPara_int_1(String para_int_1) {
		this.para_int_1 = para_int_1;
	}
}
