/*
 * Lists videos from the MediaStore and opens any file in another app with ACTION_VIEW. Opening
 * looks up the file's MediaStore row to build a content uri, falls back to a file uri, and sets
 * the intent's type from the file extension.
 */
package com.sdk.clean.media;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.sdk.clean.CleanEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos and opens a file in another app.
 */
public class FileOpener {

    /**
     * Videos in the external MediaStore whose file still exists, newest first.
     */
    public static List<MediaFile> loadAll() {
        List<MediaFile> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
        try (Cursor cursor = CleanEnvironment.appContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists are dropped; column 0 is the path and 1 the
                // size, as in the projection.
                if (path != null && new File(path).isFile()) list.add(new MediaFile(path, cursor.getLong(1)));
            }
        } catch (Exception e) {
            // A query error returns whatever was collected up to then.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Opens the file with ACTION_VIEW through its MediaStore content uri (a file uri when it has
     * none), typed by its extension. Does nothing when no app can open it.
     */
    public static void open(Context context, String path) {
        // Building a file uri first escapes characters such as spaces before the extension lookup:
        // "/sdcard/a b.MP4" gives "MP4", lowercased to "mp4".
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(contentUri(context, path), mime == null ? "*/*" : mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no app for the type, or a file uri refused on API 24+
            e.printStackTrace();
        }
    }

    private static Uri contentUri(Context context, String path) {
        Uri table = MediaStore.Files.getContentUri("external");
        try (Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null)) {
            // Appending the row's _ID to the external files table uri gives the file's content
            // uri.
            if (cursor != null && cursor.moveToFirst()) return ContentUris.withAppendedId(table, cursor.getLong(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.fromFile(new File(path));
    }
}
