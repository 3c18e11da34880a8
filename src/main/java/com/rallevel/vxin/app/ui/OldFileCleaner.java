/*
 * Background thread that deletes log directory entries whose name, up to the first space, is a
 * date seven or more days before now; any exception is printed and ends the sweep.
 */
package com.rallevel.vxin.app.ui;

import java.io.File;
import java.util.Date;

class OldFileCleaner extends Thread {

	final InitDataActivity activity;
	
	OldFileCleaner(InitDataActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {

		try {
			Date date = new Date();

			File[] files = new File(InitDataActivity.logDirectory).listFiles();
			if (files.length > 0) {

				for (File file : files) {

					String[] pic = file.getName().split(" ");

					if ((activity.daysBetween(pic[0], date) >= 7) && file.exists()) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		super.run();
	}

}
