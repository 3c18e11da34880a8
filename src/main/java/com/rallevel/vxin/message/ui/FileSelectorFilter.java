/*
 * Filters a directory listing for the file picker. Names starting with "." are rejected first,
 * directories included. Other directories are always kept. Files pass only when getFileTypeIndex
 * returns 0 or more.
 */
package com.rallevel.vxin.message.ui;

import java.io.File;
import java.io.FileFilter;

class FileSelectorFilter implements FileFilter {
	final FileSelectorActivity activity;

	FileSelectorFilter(FileSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File file) {
		if (file.getName().startsWith("."))
			return false;
		if (file.isDirectory())
			return true;
		if (this.activity.getFileTypeIndex(file.getName()) > -1) {
			return true;
		}
		return false;
	}
}
