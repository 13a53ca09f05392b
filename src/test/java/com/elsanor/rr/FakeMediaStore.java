/*
 * A fake of the system media provider for tests. install registers it under the media authority,
 * so the app's resolver queries reach it, and add inserts rows through that same resolver. Each of
 * the three tables lives in an in-memory SQLite database created in onCreate. A URI's second path
 * segment picks the table. Queries pass the caller's projection, selection, arguments and order
 * straight to SQLite.
 */
package com.elsanor.rr;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Test double of the system's media provider (authority "media"): the images, video and files tables
 * the media scanner fills, in an in-memory SQLite database, queried with the caller's projection,
 * selection and order.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Created in onCreate and lives as long as this provider instance does; nothing is written to
     * disk.
     */
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY);
    }

    /** Registers a file as the media scanner would: path, size, name, mime type, modified (s). */
    public static void add(Uri table, File file, String mimeType, long modifiedSeconds) {
        // The keys are the MediaColumns names, which match the column names created in onCreate:
        // _data, _size, _display_name, mime_type, date_modified.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // File.length() is read when the row is added, so a file that grows later keeps its old
        // size in the table.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modifiedSeconds);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video", "file"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER,"
                    + " _display_name TEXT, mime_type TEXT, date_modified INTEGER)");
        }
        return true;
    }

    /** content://media/external/images/media → "images"; null for the tables not kept here. */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        return table.equals("images") || table.equals("video") || table.equals("file") ? table : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri);
        // A URI that names no kept table gives a null cursor instead of an exception.
        return table == null ? null : db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String table = table(uri);
        // A URI that names no kept table reports 0 rows deleted.
        return table == null ? 0 : db.delete(table, selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates are not stored; the call always reports 0 rows changed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
