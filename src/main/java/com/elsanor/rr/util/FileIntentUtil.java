/*
 * Builds an intent for another app to open a local file. It checks that the file exists, derives a
 * MIME type from the extension, and wraps the path in a content URI from the app's FileProvider,
 * granting the receiver read access.
 */
package com.elsanor.rr.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class FileIntentUtil {

    /**
     * A VIEW intent for the file, typed by its extension (any type when unknown) and shared
     * through the app's FileProvider; null when the file does not exist or lies outside the
     * provider's paths.
     */
    public static Intent getOpenFileIntent(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName();
        // Without a dot, lastIndexOf gives -1 and the whole name becomes the extension; for
        // example, "Report.PDF" gives "pdf".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Context context = AppUtils2.getAppContext();
        Uri uri;
        try {
            // The authority must match the provider's declared authority: the package name plus
            // ".fileprovider".
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
