/*
 * Runs the storage permission flow for CActivity by calling its annotated methods directly.
 * requestStoragePermission does one of three things: it proceeds at once, shows the rationale
 * dialog, or asks the system with request code 0. The answer returns through the activity's
 * onRequestPermissionsResult into handlePermissionResult, which sorts it into granted, denied or
 * never-ask-again.
 */
package com.elsanor.rr.clean;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CActivityPermissions {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestStoragePermission(CActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.setupFragment();

        } else {
            // 之前被拒绝过时先显示说明对话框，否则直接请求权限
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.showRationale(new StoragePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSIONS, 0);
            }
        }
    }

    static void handlePermissionResult(CActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setupFragment();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class StoragePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending dialog request does not keep a finished activity alive. Both
         * callbacks do nothing once the reference has been cleared.
         */
        private final WeakReference<CActivity> activityRef;

        private StoragePermissionRequest(CActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            CActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSIONS, 0);
        }

        @Override
        public void cancel() {
            CActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.onStorageDenied();
        }
    }
}
