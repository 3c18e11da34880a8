package com.rallevel.vxin.notice.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条赞: 赞的 id、被赞的帖子、赞的人(号码与姓名)。<br>
 * 经 Parcel 传递的只有 id、postId、userId、userName 四项，次序与 PraiseDataCreator 读取的一致。
 */
public class PraiseData implements Parcelable {

	public static final Parcelable.Creator<PraiseData> CREATOR = new PraiseDataCreator();

	String id;
	String postId;
	String userId;
	String userName;
	private String headPortrait;
	private String imsi;
	private String deviceInfo;
	private String time;

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getId() {
		return id;
	}

	public String getImsi() {
		return imsi;
	}

	/** 赞的人的号码，同 getMobile */
	public String getJid() {
		return userId;
	}

	public String getMobile() {
		return userId;
	}

	public String getName() {
		return userName;
	}

	public String getPostId() {
		return postId;
	}

	public String getPraiseId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMobile(String mobile) {
		this.userId = mobile;
	}

	public void setName(String name) {
		this.userName = name;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setPraiseId(String praiseId) {
		this.id = praiseId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(postId);
		dest.writeString(userId);
		dest.writeString(userName);
	}

}
