/*
 * Keeps two SQLite tables in one database: caught notifications, each a row with an auto-increment
 * _id, and a set of white package names. Writers add and delete rows; getNotifications and
 * getWhitePackages read them back as a list and a set, and isWhite checks a single package. Every
 * method gets the database through SQLiteOpenHelper's getReadableDatabase or getWritableDatabase,
 * which open it and create the tables on first use, so no setup call is needed first.
 */
package com.torsavio.security.clean.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsavio.security.clean.data.db.model.notificationcleaner.NotificationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The notification cleaner's store: the junk notifications it caught and the white apps whose
 * notifications it leaves alone. Open one per use and close it after.
 */
public class NotificationCleanerDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "notification_cleaner.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_JUNK = "junk_notification";
    private static final String TABLE_WHITE = "white_app";

    public NotificationCleanerDbHelper(Context context) {
        // Passing the application context means the helper holds no reference to the activity or
        // service that created it.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_JUNK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " package TEXT, title TEXT, text TEXT, time INTEGER)");
        // package is the primary key, so the white table holds each package at most once; setWhite
        // relies on this to ignore repeats.
        db.execSQL("CREATE TABLE " + TABLE_WHITE + " (package TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long addNotification(String packageName, String title, String text, long time) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        values.put("title", title);
        values.put("text", text);
        values.put("time", time);
        // Returns the new row's _id, or -1 if the insert fails, as SQLiteDatabase.insert does.
        return getWritableDatabase().insert(TABLE_JUNK, null, values);
    }

    /** The stored notifications, newest first. */
    public List<NotificationInfo> getNotifications() {
        List<NotificationInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_JUNK,
                new String[]{"_id", "package", "title", "text", "time"},
                null, null, null, null, "time DESC, _id DESC")) {
            while (c.moveToNext()) {
                // Column indices follow the projection order above: 0 _id, 1 package, 2 title, 3
                // text, 4 time.
                list.add(new NotificationInfo(c.getLong(0), c.getString(1), c.getString(2),
                        c.getString(3), c.getLong(4)));
            }
        }
        return list;
    }

    public void deleteNotification(long id) {
        getWritableDatabase().delete(TABLE_JUNK, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteAllNotifications() {
        getWritableDatabase().delete(TABLE_JUNK, null, null);
    }

    public Set<String> getWhitePackages() {
        Set<String> set = new HashSet<>();
        try (Cursor c = getReadableDatabase().query(TABLE_WHITE, new String[]{"package"},
                null, null, null, null, null)) {
            while (c.moveToNext()) {
                set.add(c.getString(0));
            }
        }
        return set;
    }

    public boolean isWhite(String packageName) {
        try (Cursor c = getReadableDatabase().query(TABLE_WHITE, new String[]{"package"},
                "package = ?", new String[]{packageName}, null, null, null)) {
            // moveToFirst is true only when a row matched, so a package never stored is not white.
            return c.moveToFirst();
        }
    }

    public void setWhite(String packageName, boolean white) {
        if (white) {
            ContentValues values = new ContentValues();
            values.put("package", packageName);
            // CONFLICT_IGNORE turns a repeat call for a package that is already white into a no-op
            // instead of a constraint error.
            getWritableDatabase().insertWithOnConflict(TABLE_WHITE, null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            // Deleting a package that is not white removes no rows and raises no error.
            getWritableDatabase().delete(TABLE_WHITE, "package = ?", new String[]{packageName});
        }
    }
}
