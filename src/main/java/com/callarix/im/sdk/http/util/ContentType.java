package com.callarix.im.sdk.http.util;

import java.util.Locale;

/** The MIME type that an uploaded file's extension names. */
public class ContentType {

	public static String getContentType(String path) {
		String ext = "";
		int dot = path == null ? -1 : path.lastIndexOf('.');
		if (dot >= 0) {
			ext = path.substring(dot + 1).toLowerCase(Locale.US);
		}
		if (ext.equals("jpg") || ext.equals("jpeg")) return "image/jpeg";
		if (ext.equals("png")) return "image/png";
		if (ext.equals("gif")) return "image/gif";
		if (ext.equals("bmp")) return "image/bmp";
		if (ext.equals("amr")) return "audio/amr";
		if (ext.equals("mp3")) return "audio/mpeg";
		if (ext.equals("wav")) return "audio/x-wav";
		if (ext.equals("mp4")) return "video/mp4";
		if (ext.equals("3gp")) return "video/3gpp";
		if (ext.equals("txt")) return "text/plain";
		if (ext.equals("pdf")) return "application/pdf";
		if (ext.equals("doc")) return "application/msword";
		if (ext.equals("docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		if (ext.equals("xls")) return "application/vnd.ms-excel";
		if (ext.equals("xlsx")) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		if (ext.equals("ppt")) return "application/vnd.ms-powerpoint";
		if (ext.equals("pptx")) return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
		return "application/octet-stream";
	}
}
