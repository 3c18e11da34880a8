/*
 * Reads a raw resource into a UTF-8 string. Any failure is printed and yields an empty string,
 * which both parameter loaders turn into an empty list.
 */
package com.rallevel.vxin.location.util2;

import android.app.Activity;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class ResourceReader {

	/**
	 * 读取res/raw下的资源文件
	 * 
	 * @param resourceId
	 *            资源文件的id
	 * @param activity
	 *            用于获取资源的Activity
	 * @return 对应的字符串
	 */
	public static String readRawResource(int resourceId, Activity activity) {
		String result = "";
		try {
			InputStream in = activity.getResources().openRawResource(
					resourceId);
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "utf-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
