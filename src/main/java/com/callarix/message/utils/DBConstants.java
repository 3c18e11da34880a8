package com.callarix.message.utils;

import com.rallevel.vxin.utils.AppConfig;

/**
 * Folders where message media is kept, by kind, under the app's storage root. Each ends with "/"
 * so a file name can be appended.
 */
public class DBConstants {

	public static final String PicPath = AppConfig.storageRoot + "/appcenterfiles/pic/";

	public static final String VoicePath = AppConfig.storageRoot + "/appcenterfiles/voice/";

	/** The same folder as VideoActivity.videoDir. */
	public static final String VideoPath = AppConfig.storageRoot + "/appcenterfiles/video/";

	public static final String APPDOWNLOADFILEPATH = AppConfig.downloadDir;
}
