/*
 * Opens the SQLite database holding one preferences table of module, key and value rows, through
 * one shared instance.
 */
package com.ralrazo.UI.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * PreferencesProvider 的数据库：一张 preferences 表。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    static final String DATABASE_FILE_NAME = "calendar_provider.db";
    static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private final Context context;

    public static synchronized DatabaseHelper getInstance(Context context) {
        // The instance is rebuilt when the application context differs from the stored one, so the
        // helper holds the application context, never the caller's activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only key is NOT NULL; module and value may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS preferences (_id INTEGER PRIMARY KEY AUTOINCREMENT, module TEXT, key TEXT NOT NULL, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
