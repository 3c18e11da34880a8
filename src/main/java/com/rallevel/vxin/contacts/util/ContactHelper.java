/*
 * Reads nicknames stored under phone numbers in the private "NickNameUtil" preferences file; the
 * editor opened in the constructor is public, and its changes persist only after commit or apply.
 */
package com.rallevel.vxin.contacts.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 用于存储成员的昵称
 */
@SuppressLint("CommitPrefEdits")
public class ContactHelper {

	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	public static String prefsName = "NickNameUtil";
	
	public ContactHelper(Activity activity) {
		prefs = activity.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * 返回联系人的昵称，没有时返回空串
	 */
	public String getNickName(String tel) {
		return prefs.getString(tel, "");
	}
}
