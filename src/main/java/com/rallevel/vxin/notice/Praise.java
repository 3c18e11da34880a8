/*
 * Parcelable and Serializable record of one user who liked a post: a praise ID, user ID, user name
 * and avatar URL, all strings. Parcelling goes through CREATOR, a PraiseCreator that sets the
 * package-private fields directly and must read them in the order writeToParcel writes them.
 */
package com.rallevel.vxin.notice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Praise implements Parcelable, Serializable {
	public static final Parcelable.Creator<Praise> CREATOR = new PraiseCreator();


	/** 点赞人员ID */
	String praiseId;

	/** 用户ID */
	String userId;

	/** 用户名称 */
	String userName;

	/** 头像图片URL */
	String headImage;
	
	/**
	 * 点赞人员ID
	 * @return
	 */
	public String getPraiseId() {
		return praiseId;
	}

	/**
	 * 点赞人员ID
	 * @param praiseId
	 */
	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}

	/**
	 * 用户ID
	 * @return
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 用户ID
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 用户名称
	 * @return
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 用户名称
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 头像图片URL
	 * @return
	 */
	public String getHeadImage() {
		return headImage;
	}

	/**
	 * 头像图片URL
	 * @param headImage
	 */
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is headImage, userName, userId, praiseId. All four are strings, so a mismatch
		// with PraiseCreator would swap values without any error.
		dest.writeString(headImage);
		dest.writeString(userName);
		dest.writeString(userId);
		dest.writeString(praiseId);
	}
}
