package com.rallevel.vxin.message.ui;

import java.io.File;
import java.io.FileFilter;

/**
 * Names starting with "." are rejected before the directory check, so hidden folders are excluded
 * too. Directories stay visible for browsing; files need a type index of 0 or more.
 */
class FileSelectorFilter implements FileFilter {
	final FileSelectorActivity activity;

	FileSelectorFilter(FileSelectorActivity paramFileSelectorActivity) {
		this.activity = paramFileSelectorActivity;
	}

	@Override
	public boolean accept(File paramFile) {
		if (paramFile.getName().startsWith("."))
			return false;
		if (paramFile.isDirectory())
			return true;
		if (this.activity.getFileTypeIndex(paramFile.getName()) > -1) {
			return true;
		}
		return false;
	}
}
