/*
 * Lazily created singleton that shares one read-write SQLiteDatabase on vcc.db3, in the app's
 * files directory, among callers by reference counting. The path is resolved when the singleton is
 * built; if the file does not exist, the path stays empty and openDatabase returns null. Each
 * openDatabase must be matched by one closeDatabase. The first open creates the handle, with
 * write-ahead logging on Honeycomb and later, and the close that brings the count to zero closes
 * it.
 */
package com.rallevel.vxin.contacts.store;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.rallevel.vxin.GlobalContext;
import com.evranor.group.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelper {
	private static String dbPath = "";
	private static final String[] orgColumns = { "serverId", "pid", "name",
			"hasParent", "hasChild", "level", "shareflg" };
	private static final String[] orgBriefColumns = { "serverId", "pid",
			"name", "hasParent", "hasChild", "level" };
	/**
	 * getCompanyNumbers uses index 2 (number) and index 5 (install).
	 */
	private static final String[] personColumns = { "name", "jobprofession",
			"number", "orgid", "unid", "install" };
	private static final String[] personDetailColumns = { "unid", "name",
			"jobprofession", "number", "orgid", "nickname" };
	private static final String[] bgPicColumns = { "unid", "names", "img",
			"status", "orders" };
	private static final String[] noteColumns = { "type_id", "contents",
			"status" };

	private static DatabaseHelper instance = null;

	protected SQLiteDatabase database;
	private AtomicInteger refCount = new AtomicInteger();

	private DatabaseHelper() {
		initDbPath();
	}

	private synchronized SQLiteDatabase openDatabaseFile(boolean readOnly) {
		SQLiteDatabase result = null;
		// A blank path means the file was not found, so null is returned without trying to open.
		if (!StringUtil.isBlank(dbPath)) {
			try {
				int flag = readOnly ? SQLiteDatabase.OPEN_READONLY
						: SQLiteDatabase.OPEN_READWRITE;
				result = SQLiteDatabase.openDatabase(dbPath, null, flag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void initDbPath() {
		try {
			// Reset first, so a file that is gone since the last call, or any exception, leaves
			// the path empty.
			dbPath = "";
			File file = GlobalContext.getInstance()
					.getFileStreamPath("vcc.db3");
			if (file.exists()) {
				dbPath = file.getAbsolutePath();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 静态方法，获取Instance
	 * 
	 * @return DatabaseHelper Instance
	 */
	public static DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper();
		}
		return instance;
	}

	private SQLiteDatabase acquireDatabase() {
		return openDatabase();
	}

	/**
	 * 锁定并获取数据库
	 * 
	 * @return 锁定后的数据库实例
	 */
	@SuppressLint("NewApi") 
	public synchronized SQLiteDatabase openDatabase() {
		// The count rises even when the open fails and null is returned, so callers still have to
		// balance it.
		int count = refCount.incrementAndGet();

		if (count == 1) {
			// Opening new database
			database = openDatabaseFile(false);

			if (database != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					database.enableWriteAheadLogging();
				}
			}
		}

		return database;
	}

	/**
	 * 释放数据库
	 */
	public synchronized void closeDatabase() {
		int count = refCount.decrementAndGet();

		if (count == 0) {
			database.close();
			database = null;
		}
	}

	/**
	 * 获取已经安装的集团人员的号码
	 * 
	 * @return List
	 */
	public List getCompanyNumbers() {
		SQLiteDatabase db = acquireDatabase();
		// Undoes the increment directly instead of calling closeDatabase, which would call close
		// on the null handle when the count drops to zero.
		if (db == null) {
			refCount.decrementAndGet();
			return null;
		}
		List result = new ArrayList();
		Cursor cursor = null;
		try {
			// Equivalent to: select number from company_person where install=1.
			cursor = db.query("company_person",
					new String[] { personColumns[2] }, personColumns[5] + "=1",
					null, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					String str = cursor.getString(0);
					result.add(str);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On a query error, whatever was read before it is returned. finally still closes the
			// cursor and releases the reference.
			return result;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return result;
	}

}
