/*
 * File helpers: reading an id from an asset XML file, splitting paths into file name and parent,
 * and copying streams to files with the parent directories created first. The write path goes
 * copyFile → writeFileAtPath → writeFile → createParentDirs → getParentPath. Most methods report
 * failure by returning false or null. copyFile is the exception and throws when the source is
 * missing.
 */
package com.rallevel.vxin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Xml;

import com.rallevel.vxin.GlobalContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Todo: 文件操作的帮助工具类
 *
 */
public class FileUtils {

	// 解析本地测试
	public static String readTestXmlId(Context context) {
		// Returns the text of the last <id> element in the asset test.xml. It returns null when
		// the asset has no id or the parse fails early.
		String messageId = null;
		if (null == context) {
			// A null context falls back to the application-wide GlobalContext instance.
			context = GlobalContext.getInstance();
		}
		InputStream stream = null;
		try {
			stream = context.getAssets().open("test.xml");
			if (stream == null) {
				return null;
			}
			XmlPullParser pullParser = Xml.newPullParser();
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			pullParser.setInput(stream, "UTF-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// 读取id标签
					if ("id".equals(pullParser.getName())) {
						// Each <id> tag overwrites the one before, so with several ids the last
						// one wins.
						messageId = pullParser.nextText().trim();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				try {
					// An IOException while advancing is printed, and the loop goes on with the old
					// event value.
					event = pullParser.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return messageId;
	}

	/**
	 * 获取文件名
	 * 
	 */
	public static String getFileName(String path) {
		// Returns the part after the last separator, e.g. "a/b/c.txt" gives "c.txt". A blank path,
		// or one with no separator, comes back unchanged.
		String fileName = path;
		if (!StringUtils3.isBlank(path)) {
			int separator = path.lastIndexOf(File.separator);
			if (separator != -1) {
				fileName = path.substring(separator + 1);
			}
		}
		return fileName;
	}

	/**
	 * 写文件操作
	 */
	public static boolean writeFile(File file, InputStream inputStream,
			boolean append) {
		// Copies the whole stream into the file and returns false on any Throwable, including a
		// null file. Both streams are always closed here, so the caller gives up ownership of
		// inputStream.
		boolean result = true;
		OutputStream outputStream = null;
		try {
			// 创建文件夹
			createParentDirs(file.getAbsolutePath());
			outputStream = new FileOutputStream(file, append);
			// The stream is copied in 1 KB chunks until read returns -1.
			byte[] buffer = new byte[1024];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
			outputStream.flush();
		} catch (Throwable ex) {
			ex.printStackTrace();
			result = false;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 创建文件
	 * 
	 */
	public static boolean writeFileAtPath(String absolutePath,
			InputStream inputStream) {
		// Overwrites the file instead of appending to it.
		return writeFileAtPath(absolutePath, inputStream, false);
	}

	/**
	 * 写入文件
	 * 
	 */
	public static boolean writeFileAtPath(String absolutePath,
			InputStream inputStream, boolean append) {
		File file = null;
		// A null path leaves file null, so writeFile fails inside its try and returns false.
		if (absolutePath != null) {
			file = new File(absolutePath);
		}
		return writeFile(file, inputStream, append);
	}

	/**
	 * copy 文件
	 * 
	 */
	public static boolean copyFile(String sourcePath, String destinationPath) {
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(sourcePath);
		} catch (FileNotFoundException e) {
			// Unlike the other helpers, a missing source is reported as an unchecked exception,
			// not as false.
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		}
		return writeFileAtPath(destinationPath, inputStream);
	}

	/**
	 * 获取父目录路径
	 * 
	 */
	public static String getParentPath(String path) {
		// Returns everything before the last separator, e.g. "a/b/c.txt" gives "a/b". A path with
		// no separator gives "", and a blank path comes back unchanged.
		String parentPath = path;
		if (!StringUtils3.isBlank(path)) {
			int separator = path.lastIndexOf(File.separator);
			parentPath = (separator != -1) ? path.substring(0, separator) : "";
		}
		return parentPath;
	}

	/**
	 * 创建父目录
	 * 
	 */
	public static boolean createParentDirs(String path) {
		boolean result = true;
		String parent = getParentPath(path);
		// A blank parent, such as for "c.txt", counts as failure. An existing directory counts as
		// success, and otherwise the result of mkdirs is returned.
		if (!StringUtils3.isBlank(parent)) {
			File pFile = new File(parent);
			boolean exists = pFile.exists();
			boolean isDirectory = pFile.isDirectory();
			if (!(exists && isDirectory)) {
				result = pFile.mkdirs();
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 判断是不是文件
	 */
	public static boolean isFile(String path) {
		File file = null;
		// A null or empty path is false. Otherwise the path must exist and be a regular file, not
		// a directory.
		if (!StringUtils3.isEmpty(path)) {
			file = new File(path);
			return file.exists() && file.isFile();
		}
		return false;
	}

}
