package com.a.a.a.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one shared helper over the app database (app_db.db) whose schema AppDatabaseHelper writes.
 * openDatabase/closeDatabase are counted, so the shared database closes only when the last user
 * releases it.
 */
public class InstallDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "app_db.db";

    private static final int DATABASE_VERSION = 11;

    private static InstallDatabaseHelper instance;

    private final AppDatabaseHelper schema;

    private final AtomicInteger openCount = new AtomicInteger();

    private SQLiteDatabase database;

    private InstallDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        schema = AppDatabaseHelper.create(context);
    }

    public static synchronized InstallDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new InstallDatabaseHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        schema.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        schema.onUpgrade(db, oldVersion, newVersion);
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1 || database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase getDatabase() {
        return openDatabase();
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() <= 0) {
            openCount.set(0);
            if (database != null) {
                database.close();
                database = null;
            }
        }
    }
}
