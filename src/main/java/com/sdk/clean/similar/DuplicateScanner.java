/*
 * Queries external MediaStore images of type JPEG or PNG, newest modification first, and keeps
 * those whose path is a real file as DuplicateItem objects without hashes.
 */
package com.sdk.clean.similar;

import android.database.Cursor;
import android.provider.MediaStore;

import com.sdk.clean.CleanEnvironment;
import com.sdk.clean.model.DuplicateItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the candidates of the duplicate-picture scan: JPEG and PNG images in the MediaStore whose
 * file exists.
 */
public class DuplicateScanner {

    public static List<DuplicateItem> scan() {
        List<DuplicateItem> list = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        try (Cursor cursor = CleanEnvironment.appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc")) {
            // A null cursor ends the loop at once, and try-with-resources skips closing a null
            // resource.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) list.add(new DuplicateItem(path, cursor.getLong(1)));
            }
        } catch (Exception e) {
            // Any failure ends the scan and returns the items read so far instead of throwing.
            e.printStackTrace();
        }
        return list;
    }
}
