/*
 * Reads and writes string values in a private SharedPreferences file named by prefsName. It reuses
 * one Editor that the constructor creates.
 */
package com.rallevel.vxin.contacts.bean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.Context;

@SuppressLint("CommitPrefEdits")
public class UserInfoUtil {
	public static String prefsName="UserInfoUtil";
	/**
	 * 保存偏好设置
	 */
	public SharedPreferences prefs;
	/**
	 * 编辑偏好设置
	 */
	public SharedPreferences.Editor editor;
	
	public UserInfoUtil(Activity activity){
		prefs=activity.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
		editor=prefs.edit();
	}
	
	public String getPref(String name){
		// A missing key yields "" rather than null.
		return prefs.getString(name, "");
	}
	
	public void putPref(String name, String value){
		editor.putString(name, value);
		// commit writes synchronously before returning, so a following getPref sees the value.
		editor.commit();
	}
}
