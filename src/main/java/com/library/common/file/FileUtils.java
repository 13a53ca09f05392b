/*
 * Deletes files and whole directory trees, and reads asset text through the context from
 * ContextHolder.get(). delete, deleteDirectory and deleteDir share one recursive routine, while
 * deleteFile removes only a single file or an empty directory.
 */
package com.library.common.file;

import com.library.common.ContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /** Deletes a file, or a directory with all it holds. */
    public static boolean delete(String path) {
        return deleteDir(new File(path));
    }

    public static boolean deleteDirectory(String path) {
        return deleteDir(new File(path));
    }

    /** Deletes a directory with all it holds, or a file. */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            // Children go first because a directory must be empty to be deleted; their results are
            // ignored, but any left behind make the final delete return false.
            for (File child : children) deleteDir(child);
        }
        return dir.delete();
    }

    /** The text of an asset file, read as UTF-8. */
    public static String readAsset(String name) throws IOException {
        try (InputStream in = ContextHolder.get().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
