/*
 * Backs the feed Uris with one SQLite table in feeds.db at schema version 1. Query, update and
 * insert ignore the Uri and act on the table through the caller's selection. Only delete reads a
 * per-feed Uri, turning its last segment into an _id match. Insert answers with the per-feed Uri
 * of the new row.
 */
package org.garvavan.myanmarnews.free.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** Serves FeedData's Uris from the feeds table of an SQLite database. */
public class FeedDataProvider extends ContentProvider {

    private static final String TABLE = "feeds";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the file only on the first getReadableDatabase or
        // getWritableDatabase call, so the table is created then rather than here.
        helper = new SQLiteOpenHelper(getContext(), "feeds.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id comes first: SetupRss reads column 0 as the feed's id.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, url TEXT, name TEXT,"
                        + " category_eng TEXT, category_bur TEXT, fetchmode INTEGER, wifionly INTEGER,"
                        + " error TEXT, enabled INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order pass straight through; a null projection returns
        // every column, in table order.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert yields -1 when the row can't be added, and the returned Uri then
        // ends in -1.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        return FeedData.FeedColumns.CONTENT_URI(String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Any Uri other than the table Uri, such as .../feeds/7, replaces the caller's selection,
        // so deleting it removes only row 7.
        if (!uri.equals(FeedData.FeedColumns.CONTENT_URI)) {
            // A per-feed Uri names its row by the id it ends with.
            selection = "_id=?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Rows are chosen by the selection alone; even a per-feed Uri is not read here.
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
