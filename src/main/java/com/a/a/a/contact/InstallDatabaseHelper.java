package com.a.a.a.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one shared helper over the app database (app_db.db) whose schema AppDatabaseHelper writes.
 * openDatabase/closeDatabase are counted, so the shared database closes only when the last user
 * releases it; close() releases too, as closeDatabase does.
 */
public class InstallDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "app_db.db";

    private static final int DATABASE_VERSION = 11;

    private static InstallDatabaseHelper instance;

    private final AppDatabaseHelper schema;

    private final AtomicInteger openCount = new AtomicInteger();

    private SQLiteDatabase database;

    private final Context appContext;

    private InstallDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        appContext = context;
        schema = AppDatabaseHelper.create(context);
    }

    /** One helper per application (a new application, as after a restart, gets its own). */
    public static synchronized InstallDatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new InstallDatabaseHelper(app);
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

    @Override
    public synchronized void close() {
        closeDatabase();
    }
}
