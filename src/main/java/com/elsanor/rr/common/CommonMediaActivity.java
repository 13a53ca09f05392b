/*
 * Base activity for media-scanning screens. It builds a shared MediaViewModel holding the
 * subclass's scan type, then asks for storage access. Once access is granted, fragments take turns
 * in one container: the scan page, then the result list or an empty page, then the deleting page,
 * and finally the result page. Which result stream is observed depends on the scan type, and the
 * end of a delete arrives through the view model's message event.
 */
package com.elsanor.rr.common;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.elsanor.rr.d.BaseTransitionActivity;
import com.elsanor.rr.common.model.ScanAction;
import com.elsanor.rr.transition.GeneralTransitionFragment;

import comyhj.rr.R;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 扫描媒体文件[视频,照片]
 */
@RuntimePermissions
public abstract class CommonMediaActivity extends BaseTransitionActivity implements MediaActionListener {


    /**
     * Kept in a field so showScanFragment can check whether this same instance is already
     * attached.
     */
    private ScanMediaFragment scanFragment = ScanMediaFragment.newInstance();
    /**
     * Replaced with a new instance each time the empty page is shown.
     */
    private EmptyFragment emptyFragment = null;
    /**
     * Assigned in onCreate, before any other method here reads it.
     */
    private MediaViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called after super.onCreate, so a subclass must be able to answer getScanType before
        // its own onCreate body has run.
        super.onCreate(savedInstanceState);
        // Scoped to this activity. Every fragment fetches it through getActivity(), so they all
        // share one scan config, result lists and selection.
        viewModel = ViewModelProviders.of(this).get(MediaViewModel.class);
        // Must come before the permission request. If access is already granted, the scan starts
        // inside this onCreate and reads the scan type at once.
        viewModel.setScanConfig(new ScanAction(getScanType(), getString(R.string.scanning_progress)));
        PermissionHelper.requestStoragePermission(this);
    }

    /**
     * 显示扫描页面{@link ScanMediaFragment}
     */
    private void showScanFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Both checks are needed. After the activity is recreated, the field holds a fresh,
        // unattached instance while the manager may already hold one under the tag.
        if (!scanFragment.isAdded()
                && fragmentManager.findFragmentByTag(ScanMediaFragment.TAG) == null) {
            // Unlike the other page changes here this uses commit, which throws if the activity's
            // state has already been saved.
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_container, scanFragment, ScanMediaFragment.TAG)
                    .commit();
        }
    }

    /**
     * 当没有扫描到结果时显示空页面{@link EmptyFragment}
     */
    private void showEmptyFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new instance each time, so a repeated empty result puts up a fresh page.
        emptyFragment = EmptyFragment.newInstance();

        // Allowed after state has been saved; if that happens, the change can be lost when the
        // activity is restored.
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, emptyFragment, EmptyFragment.TAG)
                .commitAllowingStateLoss();
    }


    /**
     * 显示媒体文件List页面{@link MediaListFragment}
     */
    private void showMediaList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Built with no arguments; the result list is not handed to it here.
        MediaListFragment mediaListFragment = MediaListFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, mediaListFragment, MediaListFragment.TAG)
                .commitAllowingStateLoss();
    }

    /**
     * 会监听到{@link MediaViewModel#startScan()} 中{@link MediaViewModel#loadMediaList()}
     * 及{@link MediaViewModel#scanDuplicatesInBackground()}
     * 通知liveData数据变化时会回调这里
     */
    private void observeViewModel() {

        // Type 1 is the duplicate-photo flow; any other value is the plain media list. Only the
        // matching result stream is observed.
        if (viewModel.getScanConfig().getType() == 1) {
            // A raw List, because the values are only checked for null and size.
            viewModel.getDuplicateGroupsLiveData().observe(this, this::showDuplicatesOrEmpty);
        } else {
            viewModel.getMediaListLiveData().observe(this, this::showMediaOrEmpty);
        }

        // Fires once per delete run and moves the screen to the result page.
        viewModel.getMessageEvent().observe(this, this::onDeleteFinished);
    }

    /**
     * 显示重复文件结果or ，空页面
     */
    private void showDuplicatesOrEmpty(List duplicates) {
        // A null or empty result shows the empty page. Any non-empty list, even of one item, shows
        // the list page.
        if (null == duplicates || duplicates.size() == 0) {
            showEmptyFragment();
        } else {
            showMediaList();
        }
    }


    /**
     * 显示media结果or ，空页面
     */
    private void showMediaOrEmpty(List medias) {
        // A null list and an empty one are treated alike.
        if (null == medias || medias.size() == 0) {
            showEmptyFragment();
        } else {
            showMediaList();
        }
    }

    /**
     * 接收删除完成消息后显示结果页面
     */
    private void onDeleteFinished(String message) {
        // The message text is ignored; any event leads to the result page.
        showResultFragment();
    }

    //显示Deleting页面
    @Override
    public void onDeleteClick() {

        // Replaces whatever page is showing with the deleting page; the result page follows when
        // the message event fires.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, DeletingFragment.newInstance(), DeletingFragment.TAG)
                .commitAllowingStateLoss();
    }

    //显示Result页面
    private void showResultFragment() {

        // Added without a tag, unlike the other pages, so findFragmentByTag cannot find it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, GeneralTransitionFragment.newInstance(getResultType()))
                .commitAllowingStateLoss();
    }

    /**
     * Entry point once storage access is granted. PermissionHelper calls it directly, both when
     * access is already held and after a granted request.
     */
    @NeedsPermission({
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    })
    void scanMedia() {
        // The scan page goes up first, so progress has somewhere to show while the scan runs. After
        // a configuration change the retained view model has its scan, and the restored page stays.
        if (getLastNonConfigurationInstance() == null) {
            showScanFragment();
            viewModel.startScan();
        }
        // Observing after the scan has started loses nothing: a result the screen has not shown
        // yet is handed to the new observer.
        observeViewModel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Called first, so the base class still receives the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes request code 1 to the grant, denied or never-ask-again handlers.
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * PermissionsDispatcher shows this when the system reports that the user declined before; the
     * dialog decides whether to ask again.
     */
    @OnShowRationale(
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationale(final PermissionRequest request) {
        // Not cancelable, so the dialog can only close through proceed or cancel. Each of these
        // either re-requests access or finishes the activity.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.permission_rationale_button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                        // Asks the system again; the answer arrives through
                        // onRequestPermissionsResult.
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.permission_rationale_button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                        // Cancelling leads to onStorageDenied, which closes the activity.
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(R.string.permission_rationale_storage)
                .show();
    }

    @OnPermissionDenied(
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageDenied() {
        // Without storage access there is nothing to scan, so the activity closes after the
        // notice.
        lib.toast.util.ToastUtils.makeText(this, R.string.permission_storage_denied).show();
        // Closes before any scan, so the scan fragments never appear.
        finish();
    }

    /**
     * Runs instead of onStorageDenied once the system will no longer show the request dialog.
     */
    @OnNeverAskAgain(
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain() {
        // Once access is refused permanently, asking again shows nothing, so the activity closes.
        lib.toast.util.ToastUtils.makeWarning(this, R.string.permission_storage_never_ask_again).show();
        finish();
    }

    /**
     * Passed into the ScanAction built in onCreate.
     */
    protected abstract int getScanType();


}
