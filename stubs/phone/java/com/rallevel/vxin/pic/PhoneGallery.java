package com.rallevel.vxin.pic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's media provider (content://media), which Robolectric lacks: its pictures
 * (MediaStore.Images.Media.EXTERNAL_CONTENT_URI) are the picture files saved on the phone's external
 * storage, found there on each query as the phone's media scanner finds them (hidden folders and folders
 * holding a .nomedia file left out). A picture keeps its _id; a folder is a bucket (bucket_id from its
 * path, bucket_display_name its name). The start installs it over the storage of a new phone, empty.
 */
public class PhoneGallery extends ContentProvider {
	private static final String[] COLUMNS = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE };

	private final Map<String, Long> ids = new HashMap<String, Long>();

	public static PhoneGallery install() {
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		return Robolectric.buildContentProvider(PhoneGallery.class).create(info).get();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String[] columns = projection == null ? COLUMNS : projection;
		MatrixCursor c = new MatrixCursor(columns);
		if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
			return c;
		}
		List<File> found = new ArrayList<File>();
		scan(Environment.getExternalStorageDirectory(), found);
		for (File f : found) {
			if (!ids.containsKey(f.getPath())) {
				ids.put(f.getPath(), (long) ids.size() + 1);
			}
		}
		found.sort((a, b) -> Long.compare(ids.get(a.getPath()), ids.get(b.getPath())));
		for (File f : found) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = value(columns[i], f);
			}
			c.addRow(row);
		}
		return c;
	}

	private Object value(String column, File f) {
		switch (column) {
		case MediaStore.Images.Media._ID:
			return ids.get(f.getPath());
		case MediaStore.Images.Media.DATA:
			return f.getPath();
		case MediaStore.Images.Media.BUCKET_ID:
			return String.valueOf(f.getParent().toLowerCase(Locale.ROOT).hashCode());
		case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
			return f.getParentFile().getName();
		case MediaStore.Images.Media.DISPLAY_NAME:
			return f.getName();
		case MediaStore.Images.Media.MIME_TYPE:
			return getType(Uri.fromFile(f));
		default:
			return null;
		}
	}

	/** The picture files under dir, as the media scanner indexes them. */
	private static void scan(File dir, List<File> found) {
		File[] files = dir.listFiles();
		if (files == null || new File(dir, ".nomedia").exists()) {
			return;
		}
		for (File f : files) {
			if (f.getName().startsWith(".")) {
				continue;
			}
			if (f.isDirectory()) {
				scan(f, found);
			} else if (f.length() > 0 && mime(f.getName()) != null) {
				found.add(f);
			}
		}
	}

	private static String mime(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		switch (ext) {
		case "jpg":
		case "jpeg":
			return "image/jpeg";
		case "png":
		case "gif":
		case "bmp":
		case "webp":
			return "image/" + ext;
		default:
			return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		return uri.getPath() == null ? null : mime(uri.getPath());
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
