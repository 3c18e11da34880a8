package com.rallevel.vxin.pic;

import java.io.File;

/**
 * Size of a file or of all files under a folder, in the unit asked for.
 */
public class FileSizeUtil {
	public static final int SIZETYPE_B = 1;
	public static final int SIZETYPE_KB = 2;
	public static final int SIZETYPE_MB = 3;
	public static final int SIZETYPE_GB = 4;

	/**
	 * @param sizeType 1 bytes, 2 KB, 3 MB, 4 GB
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		long size = filePath == null ? 0 : sizeOf(new File(filePath));
		switch (sizeType) {
		case SIZETYPE_KB:
			return size / 1024.0;
		case SIZETYPE_MB:
			return size / 1048576.0;
		case SIZETYPE_GB:
			return size / 1073741824.0;
		default:
			return size;
		}
	}

	private static long sizeOf(File f) {
		if (f.isDirectory()) {
			long total = 0;
			File[] children = f.listFiles();
			if (children != null) {
				for (File c : children) {
					total += sizeOf(c);
				}
			}
			return total;
		}
		return f.exists() ? f.length() : 0;
	}
}
