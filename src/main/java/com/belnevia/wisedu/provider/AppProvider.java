/*
 * Content provider backed by a single SQLite table, apps, in apps.db. Every operation goes to that
 * table whatever URI is passed in, so the selection and its arguments alone decide which rows are
 * read, changed or deleted. DatabaseHelper creates the table on first open. query, insert, update
 * and delete each open the database through it on every call.
 */
package com.belnevia.wisedu.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The apps on this device that the home screen loaded, with their open URLs and H5 addresses.
 */
public class AppProvider extends ContentProvider {

    public static final String AUTHORITY = "com.belnevia.czqgzyjsxy.apps";

    public static final class Apps {

        public static final String TABLE = "apps";
        /**
         * AUTHORITY must match the provider's declared authority for this URI to reach it.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

        public static final String APP_ID = "app_id";
        public static final String TITLE = "title";
        public static final String OPEN_URL = "open_url";
        /** The app's H5 address. */
        public static final String HTML = "html";
    }

    private static final String DATABASE = "apps.db";
    private static final int VERSION = 1;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        // Returns true without opening the database; the file is created on the first read or
        // write.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(Apps.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // One MIME type for every URI, in the directory form, built from the authority and table
        // name.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + Apps.TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(Apps.TABLE, null, values);
        // The row id from SQLite is appended to CONTENT_URI. insert returns -1 on failure, and
        // that -1 then appears as the last segment.
        return Uri.withAppendedPath(Apps.CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(Apps.TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(Apps.TABLE, values, selection, selectionArgs);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is the row id that insert appends to its URI. app_id is a separate column with
            // no uniqueness constraint.
            db.execSQL("CREATE TABLE " + Apps.TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Apps.APP_ID + " INTEGER, "
                    + Apps.TITLE + " TEXT, "
                    + Apps.OPEN_URL + " TEXT, "
                    + Apps.HTML + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
