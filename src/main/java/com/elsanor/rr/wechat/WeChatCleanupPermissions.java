/*
 * Checks write-storage permission before WeChatCleanupActivity goes on to its chat clean list. It
 * shows a rationale first when the platform says to, and passes the system's answer back to the
 * activity. requestStoragePermission starts the flow, and the activity must forward its permission
 * result to onRequestPermissionsResult so the request code can be matched.
 */
package com.elsanor.rr.wechat;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Storage permission flow for WeChatCleanupActivity. If granted it continues to showChatCleanList;
 * otherwise it shows a rationale or asks the system.
 */
final class WeChatCleanupPermissions {
    /**
     * Ties the system request to its result; onRequestPermissionsResult ignores any other request
     * code.
     */
    private static final int REQUEST_READ_FILE = 5;
    private static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestStoragePermission(WeChatCleanupActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.showChatCleanList();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.showStorageRationale(new StoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_READ_FILE);
        }
    }

    static void onRequestPermissionsResult(WeChatCleanupActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_FILE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showChatCleanList();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the activity's rationale UI. The weak reference lets the activity be collected in
     * the meantime, and both actions do nothing if it already has been.
     */
    private static final class StoragePermissionRequest implements PermissionRequest {
        private final WeakReference<WeChatCleanupActivity> weakTarget;

        private StoragePermissionRequest(WeChatCleanupActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            final WeChatCleanupActivity target = this.weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_READ_FILE);
        }

        @Override
        public void cancel() {
            final WeChatCleanupActivity target = this.weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }
    }
}
