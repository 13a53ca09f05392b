/*
 * Hosts the junk-clean flow in a single container, fl_container, and swaps fragments into it as
 * the flow advances. onCreate builds the toolbar and then hands the storage permission check to
 * CActivityPermissions. That helper calls back into setupFragment, showRationale, onStorageDenied
 * or onStorageNeverAskAgain, and a refusal closes the activity. Once permission is held,
 * setupFragment uses CleanManager's state to choose between the scanning list and the result page.
 * Later steps arrive through CleanCallback: onCleanStart swaps in the progress page, and
 * onCleanFinished swaps in the result page.
 */
package com.elsanor.rr.clean;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import lib.toast.util.ToastUtils;

import com.library.common.AppLogger;
import com.sdk.clean.CleanManager;
import com.sdk.clean.model.CleanCategory;
import com.elsanor.rr.d.BaseTransitionActivity;
import com.elsanor.rr.clean.list.CleanScanningFragment;
import com.elsanor.rr.clean.progress.CleanProgressFragment;
import com.elsanor.rr.databinding.ActivityCleanBinding;
import com.elsanor.rr.transition.GeneralTransitionFragment;
import com.elsanor.rr.util.RxBus;

import comyhj.rr.R;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 清理垃圾Activity：获取存储权限后，依次显示扫描列表页面、清理动画页面和结果页面。
 */
@RuntimePermissions
public class CActivity extends BaseTransitionActivity implements CleanCallback {

    /**
     * Also passed as the key to the result page and returned by getResultType, so the result page
     * and the base class identify this flow with the same string.
     */
    public static final String TAG = "CActivity";

    /**
     * Assigned in onCreate before setupToolbar reads the toolbar from it, so that order must stay.
     */
    private ActivityCleanBinding binding;
    /**
     * Set only when fl_container already holds a scanning fragment, and never from the instance
     * created below; while it is null, showListFragment adds a new list page.
     */
    private CleanScanningFragment listFragment;

    /**
     * Used when the caller gives no source: the extra is fixed to the drawer value. The overload
     * below stores whatever preEntry it receives under the same key.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CActivity.class);
        intent.putExtra("com.bat.clean.from", "main_drawer_junk_files");
        context.startActivity(intent);
    }

    public static void start(Context context, String preEntry) {
        Intent intent = new Intent(context, CActivity.class);
        intent.putExtra("com.bat.clean.from", preEntry);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.clean_activity);
        setupToolbar();
        // Runs last because setupFragment may be called right away when permission is already
        // held, and it needs the layout and toolbar in place.
        CActivityPermissions.requestStoragePermission(this);
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.junk_files_title);
        // setElevation exists only from API 21, so older devices keep the toolbar's default
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.setElevation(0);
        }
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void setupFragment() {
        // Three outcomes are possible. A due scan opens the list page, and so do cached non-empty
        // results. If no scan is due and the results are null or empty, the stored total is reset
        // to 0 and the page jumps straight to the result page.
        boolean needScan = CleanManager.getInstance().isScanDue(null);
        if (needScan) {
            AppLogger.log(new Object[]{"setupFragment needScan: true, start scan"});
            showListFragment();
        } else {
            List<CleanCategory> categories = CleanManager.getInstance().getResults();
            if (categories != null && !categories.isEmpty()) {
                AppLogger.log(new Object[]{"setupFragment needScan: false, show cache list"});
                showListFragment();
            } else {
                AppLogger.log(new Object[]{"setupFragment needScan: false, no cache"});
                CleanManager.getInstance().setTotalSize(0);
                showResultFragment();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper acts only on request code 0, the code it uses for its own requests, and
        // ignores any other code.
        CActivityPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * The dialog cannot be dismissed, so the user must choose. Allow asks the system again; deny
     * ends the page through onStorageDenied.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.permission_rationale_button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.permission_rationale_button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(R.string.permission_rationale_storage)
                .show();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        ToastUtils.makeText(this, R.string.permission_storage_denied).show();
        finish();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        ToastUtils.makeWarning(this, R.string.permission_storage_never_ask_again).show();
        finish();
    }

    private void showListFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // Looks for a fragment already in the container, for example one the fragment manager
        // restored after recreation, so a second list is not stacked over it.
        Fragment fragment = manager.findFragmentById(R.id.fl_container);
        if (fragment instanceof CleanScanningFragment) {
            listFragment = (CleanScanningFragment) fragment;
        }
        if (listFragment == null) {
            // commitAllowingStateLoss lets the swap run even after state has been saved, for
            // example when the permission result arrives late. The cost is that the change can be
            // lost if the activity is later restored.
            manager.beginTransaction()
                    .replace(R.id.fl_container, CleanScanningFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    private void showProgressFragment() {
        // Replaces whatever page is in the container. Like the list swap, it tolerates an
        // already-saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, CleanProgressFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    public void onCleanStart() {
        // The event is posted before the progress page is even committed, and that page starts the
        // actual clean only once it is created.
        RxBus.getInstance().post(new RxBus.JunkCleanEvent());

        showProgressFragment();
    }

    @Override
    public void onCleanFinished() {
        // Called by the progress page when its flip animation ends.
        showResultFragment();
    }

    private void showResultFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, GeneralTransitionFragment.newInstance(TAG))
                .commitAllowingStateLoss();
    }

    @Override
    protected String getResultType() {
        return TAG;
    }

    @Override
    protected String getPageName() {
        return "CleanPage";
    }
}
