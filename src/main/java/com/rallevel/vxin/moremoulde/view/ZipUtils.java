package com.rallevel.vxin.moremoulde.view;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers that zip a file or folder and unzip an archive. Entries that would resolve
 * outside the target directory are skipped.
 */
class ZipUtils {

	/**
	 * 根据压缩包中的文件名称解压相应的文件
	 * @param zipFile 压缩包
	 * @param desDir 解压路径
	 */
	public static void unzipEntries(File zipFile, String desDir) {

		try {
			ZipFile zf = new ZipFile(zipFile);
			// 枚举法遍历所有项
			for (Enumeration<?> entries = zf.entries(); entries
					.hasMoreElements();) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String targetPath = desDir + entry.getName();
				//targetPath是将要存放的全路径名(包括文件名)
				if (!isWithinDir(desDir, new File(targetPath))) {
					continue;
				}
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(targetPath);
				//out是一个指向文件路径的输出流
				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				in.close();
				out.close();
			}

		} catch (IOException e) {

			// An IOException ends the whole extraction. Entries written before it stay on disk.
			e.printStackTrace();

		}

	}

	/**
	 * 压缩文件
	 * @param resFileName 文件全路径
	 * @param zipFileName 压缩文件名
	 * @throws IOException
	 */
	public static void zipFile(String resFileName, String zipFileName)
			throws IOException {
		// Entry names are relative to the parent of resFileName, so zipping "/a/b/dir" gives
		// entries like "dir/x.txt".
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(
				zipFileName));
		File resFile = new File(resFileName);

		addToZip(resFile.getParent() + File.separator, resFile.getName(), zos);
		zos.finish();
		zos.close();
	}

	/**
	 * 将相应的文件添加到压缩包内部
	 * @param path 要压缩的文件夹全路径
	 * @param fileName 要压缩的文件
	 * @param zos 输出流
	 * @throws IOException
	 */
	private static void addToZip(String path, String fileName, ZipOutputStream zos)
			throws IOException {
		// A null stream makes this a no-op.
		if (zos != null) {
			File file = new File(path + fileName);
			//首先检查传入路径里的文件是文件还是文件夹，如果是文件，直接将其压缩
			if (file.isFile()) {
				ZipEntry entry = new ZipEntry(fileName);
				FileInputStream fis = new FileInputStream(file);
				zos.putNextEntry(entry);
				byte[] buf = new byte[100000];
				int len;
				while ((len = fis.read(buf)) != -1) {
					zos.write(buf, 0, len);
				}
				fis.close();
				zos.closeEntry();

			} else {//否则向下递归文件夹内部
				String[] fileList = file.list();
				//如果文件夹下无其他文件，创建一个压缩包entry，压缩文件的名字
				if (fileList.length <= 0) {
					// An empty folder gets a "name/" entry, so the folder still appears in the
					// archive.
					ZipEntry entry = new ZipEntry(fileName + File.separator);
					zos.putNextEntry(entry);
					zos.closeEntry();
				}
				//否则将文件夹下的每个文件都添加到压缩包
				for (int i = 0; i < fileList.length; i++) {
					// path stays fixed while fileName grows, so every entry name stays relative to
					// the same root.
					addToZip(path, fileName + File.separator + fileList[i], zos);
				}
			}

		}

	}

	
	/**
	 * 解压整个压缩包中的文件
	 * @param srcFile 压缩包名
	 * @param desDir 解压路径
	 */
	public static void unzipToDirectory(String srcFile, String desDir) {
		// Unlike unzipEntries, this inserts a separator after desDir. Entries are listed by
		// ZipInputStream, while their bytes are read from ZipFile.
		try {
			File file = new File(srcFile);
			ZipFile zFile = new ZipFile(file);
			ZipInputStream in = new ZipInputStream(
					new FileInputStream(file));
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(desDir + File.separator + entry.getName());
				if (!isWithinDir(desDir, target)) {
					continue;
				}
				// mkdir creates only the last missing directory level.
				if (!target.getParentFile().exists()) {
					target.getParentFile().mkdir();
				}
				if (!target.exists()) {
					target.createNewFile();
				}
				InputStream entryIn = zFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = entryIn.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				entryIn.close();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断目标文件是否位于解压路径之内
	 * @param baseDir 解压路径
	 * @param target 目标文件
	 * @throws IOException
	 */
	private static boolean isWithinDir(String baseDir, File target) throws IOException {
		String base = new File(String.valueOf(baseDir)).getCanonicalPath();
		// The trailing separator stops "/data/out" from accepting "/data/outside/x".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		// Canonical paths resolve ".." and symbolic links before the prefix test.
		return target.getCanonicalPath().startsWith(base);
	}

}
