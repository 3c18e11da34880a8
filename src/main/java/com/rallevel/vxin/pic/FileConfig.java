package com.rallevel.vxin.pic;

import com.rallevel.vxin.utils.AppConfig;

import java.io.File;

/**
 * Folders for recorded voice and downloaded pictures, under the app's storage root. Each ends
 * with "/" so a file name can be appended.
 */
public class FileConfig {

	public static final String VoicePath = AppConfig.storageRoot + "/appcenterfiles/voice/";

	public static final String DownloadPic = AppConfig.storageRoot + "/appcenterfiles/pic/";

	public static void createInitDir() {
		new File(VoicePath).mkdirs();
		new File(DownloadPic).mkdirs();
	}
}
