/*
 * Stores app-center download rows, one per package, and decides their status codes on read. Server
 * lists are merged in through syncDownloads. DownloadTask reports progress through updateByUrl.
 * The package receiver sets statuses through updateStatus. getDownloadInfo and getAllDownloads
 * turn rows back into AppInfo objects. Both readers share one repair rule: a row with status "5"
 * whose apk file is gone is reported as "4" with 0 downloaded, and its stored downloaded_size is
 * reset to 0.
 */
package com.rallevel.vxin.personcenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.a.a.a.contact.InstallDatabaseHelper;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes app_download_info rows keyed by app_package. Each method opens the shared
 * database and releases it before returning; it closes when its last user releases it.
 */
public class AppDownloadDao {

	/**
	 * Passed to InstallDatabaseHelper.getInstance on every call to reach the shared database.
	 */
	private Context context;

	public AppDownloadDao(Context context) {
		this.context = context;
	}

	/**
	 * Counts as unequal whenever StringUtils2.isEmpty flags either side, even if both sides hold
	 * the same value, so such fields never match in syncDownloads.
	 */
	private boolean isSameValue(String temp, String key) {

		if (StringUtils2.isEmpty(temp) || StringUtils2.isEmpty(key)) {
			return false;
		}
		return temp.equals(key);
	}

	/**
	 * Writes whatever columns the caller supplies, not only the status; returns how many rows had
	 * that package, 0 if none.
	 */
	public int updateStatus(String packageName, ContentValues contentValues) {
		SQLiteDatabase db = InstallDatabaseHelper.getInstance(context)
				.openDatabase();
		int updateNum = db.update("app_download_info", contentValues,
				"app_package=?", new String[] { packageName });

		InstallDatabaseHelper.getInstance(this.context).closeDatabase();
		return updateNum;
	}

	public AppInfo getDownloadInfo(String packageName) {
		AppInfo appInfo = null;
		SQLiteDatabase db = InstallDatabaseHelper.getInstance(context)
				.openDatabase();
		Cursor cursor = db.query("app_download_info", null, "app_package=?",
				new String[] { packageName }, null, null, null);

		// Never returns null: when no row has the package, callers get a fresh AppInfo with no
		// fields set from the table.
		appInfo = new AppInfo();
		if (cursor.moveToFirst()) {

			appInfo.setApkPath(cursor.getString(cursor
					.getColumnIndex("file_path")));
			appInfo.setTitle(cursor.getString(cursor.getColumnIndex("app_name")));
			appInfo.setStatus(cursor.getString(cursor
					.getColumnIndex("download_status")));
			appInfo.setAppId(cursor.getString(cursor.getColumnIndex("_id")));
			appInfo.setPackageName(cursor.getString(cursor
					.getColumnIndex("app_package")));
			appInfo.setSize(cursor.getLong(cursor.getColumnIndex("file_size")));
			appInfo.setDownloaded(cursor.getLong(cursor
					.getColumnIndex("downloaded_size")));
			appInfo.setDownloadUrl(cursor.getString(cursor
					.getColumnIndex("url")));
			appInfo.setIconUrl(cursor.getString(cursor
					.getColumnIndex("app_icon_path")));
			appInfo.setVersion(cursor.getString(cursor
					.getColumnIndex("app_version_code")));
			appInfo.setSoftVersion(cursor.getString(cursor
					.getColumnIndex("app_version_name")));
			appInfo.setExtra(cursor.getString(cursor
					.getColumnIndex("app_descri")));

			// Only downloaded_size is written back here; the stored download_status stays "5", so
			// this repair is applied again on every read.
			if ("5".equals(appInfo.getStatus())
					&& !FileUtils.isFile(appInfo.getApkPath())) {
				appInfo.setStatus("4");
				appInfo.setDownloaded(0);

				ContentValues cv = new ContentValues();
				cv.put("downloaded_size", 0);
				db.update("app_download_info", cv,
						"app_package=?",
						new String[] { appInfo.getPackageName() });
			}
		}

		cursor.close();
		InstallDatabaseHelper.getInstance(context).closeDatabase();
		return appInfo;
	}

	/**
	 * Gives a server entry (package, address and size set) what is on the phone of that same
	 * package, address and size: its file and how much of it is downloaded, which decide install or
	 * continue.
	 */
	public void takeDownloaded(AppInfo info) {
		// Uses the repaired read above, so a vanished finished file gives 0 downloaded; the copy
		// happens only when both url and size match the stored row.
		AppInfo stored = getDownloadInfo(info.getPackageName());
		if (info.getDownloadUrl().equals(stored.getDownloadUrl()) && info.getSize() == stored.getSize()) {
			info.setApkPath(stored.getApkPath());
			info.setDownloaded(stored.getDownloaded());
		}
	}

	/**
	 * Returns a map with exactly two keys, "installed" and "unInstalled", each holding a List of
	 * AppInfo that may be empty.
	 */
	public HashMap getAllDownloads() {

		SQLiteDatabase db = InstallDatabaseHelper.getInstance(context)
				.openDatabase();
		Cursor cursor = db.query("app_download_info", null, null, null, null,
				null, null);
		List<AppInfo> installedInfos = new ArrayList<AppInfo>();
		List<AppInfo> unInstalledInfos = new ArrayList<AppInfo>();
		HashMap map = new HashMap<String, List<AppInfo>>();

		while (cursor.moveToNext()) {

			AppInfo appInfo = new AppInfo();
			appInfo.setApkPath(cursor.getString(cursor
					.getColumnIndex("file_path")));
			appInfo.setTitle(cursor.getString(cursor.getColumnIndex("app_name")));
			appInfo.setStatus(cursor.getString(cursor
					.getColumnIndex("download_status")));
			appInfo.setAppId(cursor.getString(cursor.getColumnIndex("_id")));
			appInfo.setPackageName(cursor.getString(cursor
					.getColumnIndex("app_package")));
			appInfo.setSize(cursor.getLong(cursor.getColumnIndex("file_size")));
			appInfo.setDownloaded(cursor.getLong(cursor
					.getColumnIndex("downloaded_size")));
			appInfo.setDownloadUrl(cursor.getString(cursor
					.getColumnIndex("url")));
			appInfo.setIconUrl(cursor.getString(cursor
					.getColumnIndex("app_icon_path")));
			appInfo.setVersion(cursor.getString(cursor
					.getColumnIndex("app_version_code")));
			appInfo.setSoftVersion(cursor.getString(cursor
					.getColumnIndex("app_version_name")));
			appInfo.setExtra(cursor.getString(cursor
					.getColumnIndex("app_descri")));

			// Status "1" or "2" goes to installed, and "3" through "6" go to uninstalled; a row
			// with an empty or any other status lands in neither list.
			if (!StringUtils2.isEmpty(appInfo.getStatus())
					&& (appInfo.getStatus().equals("1") || appInfo.getStatus()
							.equals("2"))) {

				installedInfos.add(appInfo);

			} else if (!StringUtils2.isEmpty(appInfo.getStatus())
					&& (appInfo.getStatus().equals("3")
							|| appInfo.getStatus().equals("4")
							|| appInfo.getStatus().equals("5") || appInfo
							.getStatus().equals("6"))) {
				if (appInfo.getStatus().equals("5")
						&& !FileUtils.isFile(appInfo.getApkPath())) {
					appInfo.setStatus("4");
					appInfo.setDownloaded(0);

					ContentValues cv = new ContentValues();
					cv.put("downloaded_size", 0);
					db.update("app_download_info", cv,
							"app_package=?",
							new String[] { appInfo.getPackageName() });
				}
				unInstalledInfos.add(appInfo);
			}
		}

		map.put("installed", installedInfos);
		map.put("unInstalled", unInstalledInfos);
		cursor.close();

		InstallDatabaseHelper.getInstance(this.context).closeDatabase();
		return map;
	}

	/**
	 * Merges server entries into the table by package. A missing package is inserted. A row whose
	 * seven compared fields all match is left alone. Any other row is overwritten with the entry's
	 * values. If a package appears twice in infos, the second entry meets the row inserted for the
	 * first and updates it.
	 */
	public void syncDownloads(List<AppInfo> infos) {

		SQLiteDatabase db = InstallDatabaseHelper.getInstance(context)
				.openDatabase();
		Cursor cursor = null;
		for (int i = 0; i < infos.size(); i++) {

			AppInfo info = infos.get(i);
			// Closes the previous iteration's cursor before a new query replaces it; the last one
			// is closed after the loop.
			if (cursor != null) {
				cursor.close();
			}
			cursor = db.query("app_download_info", null, "app_package=?",
					new String[] { info.getPackageName() }, null, null, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				// 更新

				AppInfo tempInfo = new AppInfo();
				tempInfo.setTitle(cursor.getString(cursor
						.getColumnIndex("app_name")));
				tempInfo.setAppId(cursor.getString(cursor
						.getColumnIndex("_id")));
				tempInfo.setPackageName(cursor.getString(cursor
						.getColumnIndex("app_package")));
				tempInfo.setSize(cursor.getLong(cursor
						.getColumnIndex("file_size")));
				tempInfo.setDownloaded(cursor.getLong(cursor
						.getColumnIndex("downloaded_size")));
				tempInfo.setDownloadUrl(cursor.getString(cursor
						.getColumnIndex("url")));
				tempInfo.setIconUrl(cursor.getString(cursor
						.getColumnIndex("app_icon_path")));
				tempInfo.setVersion(cursor.getString(cursor
						.getColumnIndex("app_version_code")));
				tempInfo.setSoftVersion(cursor.getString(cursor
						.getColumnIndex("app_version_name")));

				// All seven fields must match through isSameValue (size by ==) for the stored row,
				// including its progress and file path, to be kept untouched.
				if (isSameValue(tempInfo.getDownloadUrl(), info.getDownloadUrl())// url
						&& tempInfo.getSize() == info.getSize()// 文件大小
						&& isSameValue(tempInfo.getTitle(), info.getTitle())// 标题
						&& isSameValue(tempInfo.getAppId(), info.getAppId())// id
						&& isSameValue(tempInfo.getIconUrl(), info.getIconUrl())// icon
																				// 地址
						&& isSameValue(tempInfo.getVersion(), info.getVersion())// 版本号
						&& isSameValue(tempInfo.getSoftVersion(),
								info.getSoftVersion()))// 版本名称
				{

				} else {
					ContentValues cv = new ContentValues();
					// A new url or size means the saved partial file belongs to another build, so
					// progress goes to 0 and the path is cleared; otherwise both are kept.
					// Example: the same url with a size that changes from 5000 to 6000 resets
					// them.
					if (!isSameValue(tempInfo.getDownloadUrl(),// url 不相等
							info.getDownloadUrl())
							|| !(tempInfo.getSize() == info.getSize()))// 文件大小
																		// 不相等
					{
						cv.put("downloaded_size", 0);
						cv.put("file_path", "");
					}
					cv.put("file_size", info.getSize());
					cv.put("app_name", info.getTitle());
					// The row's status is replaced by the server entry's status whenever any
					// compared field differs.
					cv.put("download_status", info.getStatus());
					cv.put("_id", info.getAppId());
					cv.put("app_package", info.getPackageName());
					cv.put("url", info.getDownloadUrl());
					cv.put("app_icon_path", info.getIconUrl());
					cv.put("app_version_name", info.getSoftVersion());
					cv.put("app_version_code", info.getVersion());

					db.update("app_download_info", cv,
							"app_package=?",
							new String[] { info.getPackageName() });
				}

			} else {
				// 插入
				ContentValues cv = new ContentValues();
				// New rows get no downloaded_size or file_path, so those columns start at the
				// table's defaults.
				cv.put("app_name", info.getTitle());
				cv.put("_id", info.getAppId());
				cv.put("app_package", info.getPackageName());
				cv.put("file_size", info.getSize());
				cv.put("download_status", info.getStatus());
				cv.put("url", info.getDownloadUrl());
				cv.put("app_icon_path", info.getIconUrl());
				cv.put("app_version_name", info.getSoftVersion());
				cv.put("app_version_code", info.getVersion());
				db.insert("app_download_info", null, cv);
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		InstallDatabaseHelper.getInstance(context).closeDatabase();
	}

	/**
	 * Matches on url rather than package, so every row carrying that url receives the same values.
	 */
	public void updateByUrl(String url, ContentValues contentValues) {
		SQLiteDatabase db = InstallDatabaseHelper.getInstance(context)
				.openDatabase();
		db.update("app_download_info", contentValues, "url=?",
				new String[] { url });
		InstallDatabaseHelper.getInstance(this.context).closeDatabase();
	}
}
