/*
 * Creates and opens the clipboard.db file at version 1 with one table, clipboardcontents, holding
 * an autoincrement id, the clip text and its creation timestamp.
 */
package com.elsanor.rr.clipboard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class ClipboardDbHelper extends SQLiteOpenHelper {
    public ClipboardDbHelper(@Nullable Context context) {
        super(context, "clipboard.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS clipboardcontents (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, created_timestamp LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
