/*
 * Performs the storage permission steps for SimilarPhotoLoadFragment. When read and write access
 * are already held it starts the scan. Otherwise it shows the fragment's rationale dialog or asks
 * the system, and later maps the result for request code 3 to the scan or to one of two denial
 * handlers.
 */
package com.elsanor.rr.similarphoto;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SimilarPhotoPermissions {

    private static final String[] PERMISSIONS =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestStoragePermission(SimilarPhotoLoadFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSIONS)) {
            target.startScan();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                // The rationale dialog gets a request object that reaches the fragment only
                // through a weak reference.
                target.showRationale(new WeakPermissionRequest(target));
            } else {
                // Request code 3 must match the case in handlePermissionResult, or the result is
                // ignored.
                target.requestPermissions(PERMISSIONS, 3);
            }
        }
    }

    static void handlePermissionResult(SimilarPhotoLoadFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // verifyPermissions passes only when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startScan();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                    target.onStoragePermissionNeverAskAgain();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the fragment weakly so an open rationale dialog does not keep it alive. If the
     * fragment has been collected, both callbacks return without doing anything.
     */
    private static final class WeakPermissionRequest implements PermissionRequest {

        private final WeakReference<SimilarPhotoLoadFragment> activityRef;

        private WeakPermissionRequest(SimilarPhotoLoadFragment activityRef) {
            this.activityRef = new WeakReference<>(activityRef);
        }

        /**
         * Allow continues with the system request; cancel treats the choice as a denial.
         */
        @Override
        public void proceed() {
            SimilarPhotoLoadFragment target = activityRef.get();
            if (target == null) return;
            target.requestPermissions(PERMISSIONS, 3);
        }

        @Override
        public void cancel() {
            SimilarPhotoLoadFragment target = activityRef.get();
            if (target == null) return;
            target.onStoragePermissionDenied();
        }
    }
}
