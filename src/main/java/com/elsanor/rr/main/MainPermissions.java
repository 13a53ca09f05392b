/*
 * Runs the READ_PHONE_STATE check for MainActivity. If the permission is already held it calls
 * readPhoneState; if a rationale is due it hands a PhoneStateRequest to showRationale; otherwise
 * it requests the permission under code 2. onPermissionResult must be called from the activity's
 * onRequestPermissionsResult, and it calls readPhoneState only when code 2 returns with every
 * result granted.
 */
package com.elsanor.rr.main;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/** 主页面权限检查，模板代码，需要在onRequestPermissionsResult中进行分发到onPermissionResult */
final class MainPermissions {
    private static final String[] PHONE_STATE_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};

    static void checkPhoneStatePermission(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, MainPermissions.PHONE_STATE_PERMISSIONS)) {
            target.readPhoneState();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, MainPermissions.PHONE_STATE_PERMISSIONS)) {
            target.showRationale(new PhoneStateRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, MainPermissions.PHONE_STATE_PERMISSIONS, 2);
        }
    }

    static void onPermissionResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.readPhoneState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so that a retained request does not keep it alive. proceed() does
     * nothing once the activity has been collected, and otherwise uses the same code 2 as the
     * direct request.
     */
    private static final class PhoneStateRequest implements PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private PhoneStateRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PHONE_STATE_PERMISSIONS, 2);
        }

        @Override
        public void cancel() {}
    }
}
