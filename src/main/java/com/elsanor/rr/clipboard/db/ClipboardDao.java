/*
 * Gives singleton access to the clipboardcontents SQLite table, opened writable once through
 * ClipboardDbHelper. insertAndTrim adds a row and, in the same transaction, deletes every row at
 * or older than the 101st newest timestamp, capping the table near 100 rows. containsText scans
 * every row for an exact text match. deleteRows and queryRows pass straight through to the
 * database.
 */
package com.elsanor.rr.clipboard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class ClipboardDao {
    private static volatile ClipboardDao instance;

    /**
     * Opened in the constructor and kept for the singleton's lifetime; nothing here closes it.
     */
    private final SQLiteDatabase database;

    private ClipboardDao(Context context) {
        database = new ClipboardDbHelper(context).getWritableDatabase();
    }

    /**
     * Only the first call's context is used to open the database.
     */
    public static ClipboardDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipboardDao.class) {
                if (instance == null) {
                    instance = new ClipboardDao(context);
                }
            }
        }
        return instance;
    }

    public int deleteRows(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public Cursor queryRows(String table,
                            String[] columns,
                            String selection,
                            String[] selectionArgs,
                            String order,
                            String limit) {
        return database.query(table, columns, selection, selectionArgs, null, null, order, limit);
    }

    /**
     * Returns the new row id, or -1 if anything throws. In that case the transaction ends without
     * being marked successful, so the insert is rolled back.
     */
    public long insertAndTrim(ContentValues values) {
        long id = -1;
        database.beginTransaction();
        Cursor cursor = null;
        try {
            id = database.insert("clipboardcontents", null, values);
            // Keep only the 100 newest entries
            cursor = queryRows("clipboardcontents",
                    new String[]{"created_timestamp"},
                    null,
                    null,
                    "created_timestamp desc",
                    "100,1");
            if (cursor == null) {
                database.endTransaction();
                return id;
            }
            // With 100 or fewer rows the offset-100 query finds nothing, this stays 0, and nothing
            // is deleted. With 105 rows it holds the 101st newest timestamp, and every row at that
            // time or older goes, including ties among the newest 100.
            long maxCreatedTimestamp = 0;
            if (cursor.moveToFirst()) {
                maxCreatedTimestamp = cursor.getLong(cursor.getColumnIndex("created_timestamp"));
            }
            // A timestamp of 0 or less also skips the delete, so rows stored with such timestamps
            // are never trimmed this way.
            if (maxCreatedTimestamp > 0) {
                deleteRows("clipboardcontents", "created_timestamp<=?", new String[]{String.valueOf(maxCreatedTimestamp)});
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            database.endTransaction();
            return -1L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * A linear scan over all rows and columns. Returns false on a null cursor or a read error.
     * TextUtils.equals counts two nulls as equal.
     */
    public boolean containsText(String text) {
        Cursor cursor = queryRows("clipboardcontents", null, null, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String currentText = cursor.getString(cursor.getColumnIndex("text"));
                if (TextUtils.equals(currentText, text)) {
                    return true;
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            return false;
        } finally {
            cursor.close();
        }

        return false;
    }
}
