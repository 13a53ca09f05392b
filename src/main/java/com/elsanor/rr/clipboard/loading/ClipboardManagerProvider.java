/*
 * Exposes the clipboard history table through a ContentProvider backed by the ClipboardDao
 * singleton. Query, insert and delete all act on the "clipboardcontents" table whatever URI they
 * are given. Insert and delete announce changes on a content URI built from the package name, so
 * registered observers can reload. getType and update do nothing useful: they return null and 0.
 */
package com.elsanor.rr.clipboard.loading;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.library.common.AppLogger;
import com.elsanor.rr.clipboard.db.ClipboardDao;

import java.util.Arrays;

public class ClipboardManagerProvider extends ContentProvider {

    private static final String TAG = "ClipboardManagerProvider";
    private static final UriMatcher uriMatcher;
    private ClipboardDao database;

    private static final int CLIPBOARD_MANAGER = 1;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.bat.clean" + ".clipboard_manager", "clipboard_manager_table", CLIPBOARD_MANAGER);
    }

    @Override
    public boolean onCreate() {
        // Takes the DAO singleton through the provider's context. Returning true reports that the
        // provider started.
        database = ClipboardDao.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AppLogger.debug("wzc", "query, " + uri.toString() + ", projection=" + Arrays.toString(projection) + ", selection=" + selection + ", selectionArgs=" + Arrays.toString(selectionArgs) + ", " + sortOrder);
        try {
            // The uri argument does not pick a table; every query reads "clipboardcontents". Any
            // exception is logged and turned into a null cursor.
            return database.queryRows("clipboardcontents", projection, selection, selectionArgs, sortOrder, null);
        } catch (Exception e) { // 捕获前面 query 方法抛出的异常
            AppLogger.error(e);
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        AppLogger.debug("wzc", "insert, " + uri.toString() + ", contentValues=" + contentValues.toString());
        long id;
        Uri parse;

        try {
            // The id is the one returned by insertAndTrim. Only after that does the change
            // notification go out, so observers reload only after a successful write.
            id = database.insertAndTrim(contentValues);
            ContentResolver resolver = getContext().getContentResolver();

            parse = Uri.parse("content://" + getContext().getPackageName() +
                    ".clipboard_manager/clipboard_manager_table");
            resolver.notifyChange(parse, null);
            return ContentUris.withAppendedId(uri, id);
        } catch (Exception e) { // 捕捉上面 insert 方法抛出的异常
            // Failure is reported as the caller's uri with -1 appended, instead of an exception.
            // Nothing is notified in that case.
            return ContentUris.withAppendedId(uri, -1);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        AppLogger.debug("wzc", "delete, " + uri.toString() + ", selection=" + selection + ", selectionArgs=" + Arrays.toString(selectionArgs));
        Uri parse;

        // Unlike query and insert, delete has no try block, so DAO exceptions reach the caller. On
        // success the row count is returned after observers are notified.
        int affectedRow = database.deleteRows("clipboardcontents", selection, selectionArgs);
        ContentResolver resolver = getContext().getContentResolver();

        parse = Uri.parse("content://" + getContext().getPackageName() +
                ".clipboard_manager/clipboard_manager_table");
        resolver.notifyChange(parse, null);

        return affectedRow;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // No rows are changed, and 0 is always reported.
        return 0;
    }
}
