/*
 * Static helpers that move clipboard text between the system clipboard and a content provider for
 * the history table. getClipboardContentBean reads the current clip, saveClipboardContentBean
 * inserts it unless the text is empty or already stored, getClipboardContentBeanList reads all
 * rows newest first, and deleteClipboardContentBeans removes rows by id. clearClipboard overwrites
 * the system clip with empty text. Each provider call uses the app context from AppUtils2 and a
 * URI built from the package name.
 */
package com.elsanor.rr.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.library.common.AppLogger;
import com.elsanor.rr.clipboard.db.ClipboardDao;
import com.elsanor.rr.model.ClipboardContent;
import com.elsanor.rr.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class ClipboardUtils {
    private static final String TAG = "c";

    private ClipboardUtils() {
    }

    /**
     * Never returns null. A missing clipboard service, no clip, or a first item without text all
     * give a ClipboardContent with null text.
     */
    public static ClipboardContent getClipboardContentBean() {
        AppLogger.debug("devtag", "ClipboardManagerUtils getClipboardContentBean");
        ClipboardManager cm = (ClipboardManager) AppUtils2.getAppContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return new ClipboardContent(null);
        }
        ClipData cd = cm.getPrimaryClip();
        if (cd == null) {
            return new ClipboardContent(null);
        }
        // Only the first item of the clip is read, and any others are ignored.
        ClipData.Item item = cd.getItemAt(0);
        if (item != null && item.getText() != null) {
            String value = item.getText().toString();
            // Text of 1000 or more characters is cut to its first 997 plus three dots, so the
            // result is exactly 1000 long. For example, 1500 characters become 997 + "..." = 1000.
            if (!TextUtils.isEmpty(value) && value.length() >= 1000) {
                value = value.substring(0, 997) + "...";
            }
            return new ClipboardContent(value);
        }
        return new ClipboardContent(null);
    }

    public static List<ClipboardContent> getClipboardContentBeanList() {
        AppLogger.debug("devtag", "getClipboardContentBeanList");
        List<ClipboardContent> contentList = new ArrayList();
        Cursor cursor = AppUtils2.getAppContext()
                .getContentResolver()
                .query(Uri.parse(
                        "content://" + AppUtils2.getAppContext().getPackageName() + ".clipboard_manager/clipboard_manager_table"),
                        null,
                        null,
                        null,
                        "created_timestamp desc");
        // On a read error, the rows gathered so far are returned and the finally block still
        // closes the cursor.
        try {
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop is
                // skipped and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ClipboardContent content = new ClipboardContent();
                    content.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    content.setText(cursor.getString(cursor.getColumnIndex("text")));
                    content.setCreatedTimestamp(cursor.getLong(cursor.getColumnIndex("created_timestamp")));
                    // Every row starts out selected.
                    content.setSelected(true);
                    contentList.add(content);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contentList;
    }

    /**
     * Returns false for empty text, for text already in the table, or when the provider insert
     * returns null. The duplicate check goes straight to ClipboardDao rather than through the
     * provider.
     */
    public static boolean saveClipboardContentBean(ClipboardContent content) {
        AppLogger.debug("devtag", "saveClipboardContentBean: " + content);
        if (TextUtils.isEmpty(content.getText())) {
            return false;
        }
        if (ClipboardDao.getInstance(AppUtils2.getAppContext()).containsText(content.getText())) {
            AppLogger.debug("devtag", "saveClipboardContentBean: " + content + "isTextExists true");
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("text", content.getText());
        // The timestamp is taken from the content object as it stands; nothing here sets it.
        values.put("created_timestamp", Long.valueOf(content.getCreatedTimestamp()));
        Uri insertUri = AppUtils2.getAppContext()
                .getContentResolver()
                .insert(Uri.parse(
                        "content://" + AppUtils2.getAppContext().getPackageName() + ".clipboard_manager/clipboard_manager_table"),
                        values);
        if (insertUri == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns the provider's count of deleted rows, or -1 for a null or empty list or if the
     * delete throws.
     */
    public static int deleteClipboardContentBeans(List<Integer> idList) {
        if (idList == null || idList.isEmpty()) {
            return -1;
        }
        try {
            // Builds one placeholder per id, joined by "or". For ids [3, 7], the selection is
            // "_id=? or _id=?" with args {"3", "7"}.
            StringBuilder selectionBuilder = new StringBuilder();
            String[] selectionArr = new String[idList.size()];
            for (int i = 0; i < idList.size(); i++) {
                selectionBuilder.append("_id" + "=?");
                selectionArr[i] = String.valueOf(idList.get(i));
                if (i < idList.size() - 1) {
                    selectionBuilder.append(" or ");
                }
            }

            return AppUtils2.getAppContext()
                    .getContentResolver()
                    .delete(Uri.parse(
                            "content://" + AppUtils2.getAppContext().getPackageName() + ".clipboard_manager/clipboard_manager_table"),
                            selectionBuilder.toString(),
                            selectionArr);
        } catch (Exception e) {
            AppLogger.error("devtag", "e:" + e);
            return -1;
        }
    }

    /**
     * Replaces the clip with unlabeled empty text instead of removing it. Does nothing if there is
     * no clipboard service. checkClipboard treats the resulting empty text as nothing to save.
     */
    public static void clearClipboard() {
        ClipboardManager cm = (ClipboardManager) AppUtils2.getAppContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clearClipData = ClipData.newPlainText(null, "");
        if (cm != null) {
            cm.setPrimaryClip(clearClipData);
        }
    }
}
