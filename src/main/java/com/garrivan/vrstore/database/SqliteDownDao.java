package com.garrivan.vrstore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloads the store has started and not yet seen finish: the DownloadManager id of each,
 * by the object id of the app or game.
 */
public class SqliteDownDao {

    private final Helper helper;

    public SqliteDownDao(Context context) {
        // The application context lets the helper outlive the screen that made the DAO.
        helper = new Helper(context.getApplicationContext());
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // objectId is the key, so each app or game holds at most one download.
            db.execSQL("CREATE TABLE downloads (objectId TEXT PRIMARY KEY, downId INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void insert(String objectId, long downId) {
        ContentValues values = new ContentValues();
        values.put("objectId", objectId);
        values.put("downId", downId);
        // Each call opens the database and closes it afterwards.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A new download of the same object replaces the id recorded before it.
            db.insertWithOnConflict("downloads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    /**
     * @return the download of that object, or 0 when none is recorded
     */
    public long queryDownId(String objectId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query("downloads", new String[] {"downId"}, "objectId = ?",
                    new String[] {objectId}, null, null, null);
            try {
                // 0 stands for "none recorded", as the javadoc says.
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
    }

    public void delete(long downId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // An id with no record deletes nothing.
            db.delete("downloads", "downId = ?", new String[] {String.valueOf(downId)});
        } finally {
            db.close();
        }
    }
}
