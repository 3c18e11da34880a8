package com.rallevel.vxin.utils.init;

import com.rallevel.vxin.utils.AppConfig;

import java.io.File;

/**
 * Start-up work of the application: makes the app's folders on external storage, which the
 * attachment, head-image and download code write into without creating them.
 */
public class AppInitializer {

	public static void initialize() {
		String[] dirs = { AppConfig.storageRoot, AppConfig.attachmentDir, AppConfig.smallHeadDir,
				AppConfig.bgHeadDir, AppConfig.bigHeadDir, AppConfig.downloadDir };
		for (String dir : dirs) {
			File f = new File(dir);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
	}
}
