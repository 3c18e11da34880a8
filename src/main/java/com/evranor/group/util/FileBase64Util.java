/*
 * Reads a file into memory and returns it as a Base64 string with Base64.DEFAULT flags. It returns
 * null when the file cannot be opened.
 */
package com.evranor.group.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class FileBase64Util {
	/**
	 * 文件转base64字符串
	 * 
	 * @param path 文件路径
	 */
	public static String encodeFileToBase64(String path) {
		byte[] buffer = null;
		String result = null;
		try {
			InputStream in = new FileInputStream(path);
			int length = in.available();
			buffer = new byte[length];
			in.read(buffer);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The buffer stays null only if the exception came before allocation; a failure after that
		// still encodes the buffer.
		if(buffer != null){
			result = Base64.encodeToString(buffer, Base64.DEFAULT);
		}
		return result;
	}

}
