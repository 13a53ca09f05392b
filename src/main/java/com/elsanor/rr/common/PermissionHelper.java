/*
 * Drives the storage permission request for CommonMediaActivity and routes each outcome back to
 * it. With both permissions held it scans at once; otherwise it shows the activity's rationale or
 * asks the system directly. The system's answer comes back through handlePermissionResult, which
 * scans on success and otherwise reports either a plain denial or a never-ask-again state.
 */
package com.elsanor.rr.common;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Storage-permission flow for CommonMediaActivity. Request code 1 is shared by the first request
 * and the request sent after the rationale, and only code 1 is handled.
 */
final class PermissionHelper {

    /**
     * Both must be granted for hasSelfPermissions to pass; holding just one leads to a request.
     */
    private static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 请求存储权限
     */
    static void requestStoragePermission(CommonMediaActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.scanMedia();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                // The rationale gets a request object whose proceed repeats the system request and
                // whose cancel counts as a denial.
                activity.showRationale(new WeakPermissionRequest(activity));
            } else {
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        }
    }

    /**
     * 权限结果页面回调
     */
    static void handlePermissionResult(CommonMediaActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.scanMedia();
                } else {
                    // After a denial, no rationale being due means the user chose not to be asked
                    // again, so the activity hears that case apart from a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                        activity.onStorageNeverAskAgain();
                    } else {
                        activity.onStorageDenied();
                    }
                }
                break;
        }
    }

    /**
     * 请求权限 当没有权限回显通知dialog
     */
    private static final class WeakPermissionRequest implements PermissionRequest {
        /**
         * Weak so that an open rationale does not keep the activity alive; once it is gone,
         * proceed and cancel do nothing.
         */
        private final WeakReference<CommonMediaActivity> activityRef;

        private WeakPermissionRequest(CommonMediaActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            CommonMediaActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, PermissionHelper.storagePermissions, 1);
        }

        @Override
        public void cancel() {
            CommonMediaActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onStorageDenied();
        }
    }
}
