/*
 * Watches for clipboard changes and stores new text in the clipboard history. register attaches a
 * primary-clip listener on the system clipboard and a content observer on a clipboard table URI.
 * Either one calls checkClipboard, which reads the current clip and, if it has text, saves it on a
 * background task. The instance is a lazily created singleton built from the first context passed
 * in.
 */
package com.elsanor.rr.clipboard;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.library.common.AppLogger;
import com.library.common.task.AsyncTaskRunner;
import com.elsanor.rr.model.ClipboardContent;
import com.elsanor.rr.util.AppUtils2;

public class ClipboardMonitor {
    private static final String TAG = "b";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ClipboardMonitor instance;

    private ClipboardManager clipboardManager;


    private ClipboardMonitor(Context context) {
        this.clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Only the first call's context is used, and later calls ignore their argument.
     */
    public static ClipboardMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipboardMonitor.class) {
                if (instance == null) {
                    instance = new ClipboardMonitor(context);
                }
            }
        }
        return instance;
    }

    public void checkClipboard() {
        final ClipboardContent content = ClipboardUtils.getClipboardContentBean();
        if (!TextUtils.isEmpty(content.getText())) {
            // Saving queries and writes the database, so it runs off the calling thread. Empty
            // text never gets this far, and duplicates are dropped in saveContentBean's callee.
            AsyncTaskRunner.getInstance().execute(() -> saveContentBean(content));
        }
    }

    private static void saveContentBean(ClipboardContent content) {
        ClipboardUtils.saveClipboardContentBean(content);
    }

    /**
     * Each call adds another listener and observer, and none are removed here.
     */
    public void register() {
        this.clipboardManager.addPrimaryClipChangedListener(new PrimaryClipListener());
        // new Handler() binds to the calling thread's Looper, so register must run on a thread
        // that has one, or the constructor throws.
        AppUtils2.getAppContext()
                .getContentResolver()
                .registerContentObserver(Uri.parse("content://comyhj.rr.clipboard_manager/clipboard_manager_table"), false, new ClipboardObserver(new Handler()));
    }

    public class PrimaryClipListener implements ClipboardManager.OnPrimaryClipChangedListener {
        @Override
        public void onPrimaryClipChanged() {
            AppLogger.debug("devtag", "MyOnPrimaryClipChangedListener onPrimaryClipChanged");
            checkClipboard();
        }
    }

    public class ClipboardObserver extends ContentObserver {
        public ClipboardObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AppLogger.debug("devtag", "ClipboardManagerProviderContentObserver onChange");
            checkClipboard();
        }
    }
}
