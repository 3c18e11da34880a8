/*
 * Background thread that makes sure the group background and group ringtone folders exist under
 * the storage root, then has the activity copy files into each.
 */
package com.rallevel.vxin.app.ui;

import com.rallevel.vxin.utils.AppConfig;

import java.io.File;

class GroupDirCreator extends Thread{
	
	final InitDataActivity activity;
	
	GroupDirCreator(InitDataActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		String bgDir = AppConfig.storageRoot + "/group_background";
		String ringToneDir = AppConfig.storageRoot + "/group_ring";
		
		File file = new File(bgDir);
		File ringfile = new File(ringToneDir);

		if (!file.exists()) {
			file.mkdirs();
		}

		if (!ringfile.exists()) {
			ringfile.mkdirs();
		}
		// Folders are made first so both copies have a target on a fresh install.
		activity.copyGroupBgImages(bgDir);
		activity.copyGroupRingtones(ringToneDir);
		super.run();
	}
}
