/*
 * Hosts the chat-cleanup screens in one container and swaps fragments in response to string events
 * from WeChatCleanupViewModel and callbacks from its fragments. onCreate asks for storage
 * permission, and once it is granted showChatCleanList adds the list as the base fragment. List
 * clicks, clean events and result events then stack further fragments on top, each with a
 * back-stack entry. Back pops all of those at once and restores the toolbar; with an empty stack,
 * leaving is interrupted by a dialog when more than 1 MiB is cleanable.
 */
package com.elsanor.rr.wechat;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.Slide;

import com.library.common.AppLogger;
import com.elsanor.rr.App;
import com.elsanor.rr.d.BaseTransitionActivity;
import com.elsanor.rr.databinding.FrameActivityBinding;
import com.elsanor.rr.result.GeneralResultFragment;
import com.elsanor.rr.transition.GeneralTransitionFragment;
import com.elsanor.rr.util.FileSizeUtils;
import com.elsanor.rr.util.ResultHost;
import com.elsanor.rr.wechat.dialog.ChatCleanHintDialog;
import com.elsanor.rr.wechat.fragment.BaseChatFragment;
import com.elsanor.rr.wechat.fragment.ChatCleanFragment;
import com.elsanor.rr.wechat.fragment.ChatCleanListFragment;
import com.elsanor.rr.wechat.fragment.MediaFragment;

import comyhj.rr.R;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 微信专清
 */
@RuntimePermissions
public class WeChatCleanupActivity extends BaseTransitionActivity
        implements ResultHost,
        BaseChatFragment.ToolbarCallback,
        ChatCleanListFragment.ChatCleanListHost {
    /**
     * Binding is set before setupToolbar reads the toolbar. The title observer is attached last
     * because handleEvent may recolour that toolbar.
     */
    private WeChatCleanupViewModel viewModel;
    private FrameActivityBinding binding;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity-scoped provider, so the same ViewModel and its scan state come
        // back after a configuration change.
        viewModel = ViewModelProviders.of(this).get(WeChatCleanupViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_we_chat_cleanup);
        setupToolbar();
        requestStoragePermission();
        // LiveData hands its latest value to a new observer, so after recreation the last event,
        // for example event_clean_cache, arrives again; the tag check in replaceFragment keeps
        // that from adding a second copy.
        viewModel.getEventLiveData().observe(this, this::onEventTriggered);
    }

    /**
     * Null or empty events are dropped. Every other value goes to handleEvent, which ignores
     * strings it does not know.
     */
    private void onEventTriggered(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        handleEvent(event);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        AppLogger.debug("WeChatCleanupActivity", "onDestroy");
        binding = null;
    }

    @Override public void onBackPressed() {
        AppLogger.debug("WeChatCleanupActivity", "onBackPressed backStackCount = " + getSupportFragmentManager().getBackStackEntryCount());
        // Any entry here came from replaceFragment or displayResult. POP_BACK_STACK_INCLUSIVE with
        // a null name pops every entry, not just the top one: list, then clean screen, then result
        // is two entries, and one press returns to the list.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // popBackStack is queued rather than run at once, so this pass still sees the stacked
            // fragments and removes everything except the list.
            removeStackFragments();
            resetToolbar();
        } else {
            long size = viewModel.getCleanableSize();
            // The threshold is 1,048,576 bytes: 2,000,000 cleanable bytes opens the dialog, while
            // exactly 1,048,576 leaves directly.
            if (size > 1024 * 1024) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void showExitDialog() {
        // The size shown is whatever updateSizeDisplay last wrote into sizeText and unitText.
        new ChatCleanHintDialog(
                this,
                viewModel.sizeText.get(),
                viewModel.unitText.get(), null, new ChatCleanHintDialog.ChatCleanHintListener() {
            @Override
            public void onCancel() {
                // Calling super skips this class's override, so cancelling leaves without running
                // the size check and reopening the dialog.
                WeChatCleanupActivity.super.onBackPressed();
            }

            @Override
            public void onClean() {
                // Routed through the event LiveData, so handleEvent opens ChatCleanFragment.
                viewModel.postEvent("event_clean_cache");
            }
        }).show();
    }

    /**
     * Undoes any title or colour set through onToolbarTitle, onToolbarColor or
     * event_toolbar_adapter_work.
     */
    private void resetToolbar() {
        binding.toolbar.setTitle(R.string.chat_clean_label);
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.blue_22325A));
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.chat_clean_label);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    private void requestStoragePermission() {
        WeChatCleanupPermissions.requestStoragePermission(this);
    }

    /**
     * Only these three strings act; any other event is ignored. For event_result, the cache size
     * is formatted at the moment the event arrives.
     */
    private void handleEvent(String event) {
        if ("event_clean_cache".equals(event)) {
            replaceFragment(ChatCleanFragment.newInstance(),
                    "ChatCleanFragment", R.id.fl_container);
        } else if ("event_toolbar_adapter_work".equals(event)) {
            binding.toolbar.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.blue_0C1428));
        } else if ("event_result".equals(event)) {
            replaceFragment(GeneralTransitionFragment.newInstance("WeChatCleanupActivity",
                    FileSizeUtils.formatSize(viewModel.getCacheSize())),
                    GeneralTransitionFragment.TAG, R.id.fl_container);
        }
    }

    /**
     * The fragment is added over the ones already in the container rather than replacing them, and
     * its back-stack entry sends onBackPressed into the pop branch. The request is skipped when
     * the same instance is already added or the tag is taken, so two clean events before a back
     * press yield one ChatCleanFragment. commitAllowingStateLoss lets the transaction run even
     * after state has been saved.
     */
    protected void replaceFragment(Fragment fragment, String tag, @IdRes int layoutResId) {
        FragmentManager fm = getSupportFragmentManager();
        if (!fragment.isAdded() && (fm.findFragmentByTag(tag) == null)) {
            fm.beginTransaction()
                    .add(layoutResId, fragment, tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    private void removeStackFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        AppLogger.debug("WeChatCleanupActivity", "handleStackFragments fragments stack = " + fragments.size());
        // The list is shown again, since it may have been hidden, and every other fragment the
        // manager holds is removed.
        for (Fragment fragment : fragments) {
            if (fragment instanceof ChatCleanListFragment) {
                transaction.show(fragment);
            } else {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Override public void onToolbarColor(int color) {
        binding.toolbar.setBackgroundColor(color);
    }

    @Override public void onToolbarTitle(int stringId) {
        binding.toolbar.setTitle(stringId);
    }

    /**
     * The fixed tag allows one MediaFragment at a time; a second click is ignored until back
     * clears it.
     */
    @Override public void onItemClicked(int type) {
        replaceFragment(MediaFragment.newInstance(type),
                "MediaFragment", R.id.fl_container);
    }

    @Override public View getAdView() {
        return null;
    }

    /**
     * Runs only when WRITE_EXTERNAL_STORAGE is held, reached through WeChatCleanupPermissions.
     * This fragment is the base screen of the activity.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showChatCleanList() {
        // The list is added without addToBackStack, so it is not counted in getBackStackEntryCount
        // and survives the inclusive pop. With only the list present, back therefore leaves the
        // activity.
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the restored list is there already.
        if (fm.findFragmentByTag("ChatCleanListFragment") != null) return;
        ChatCleanListFragment fragment = ChatCleanListFragment.newInstance();
        fm.beginTransaction()
                .add(R.id.fl_container, fragment, "ChatCleanListFragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showStorageRationale(final PermissionRequest request) {
        // The dialog cannot be dismissed, so the request ends only through proceed or cancel.
        new AlertDialog.Builder(this)
                .setPositiveButton(
                        R.string.permission_rationale_button_allow,
                        (dialog, button) -> onRationaleAllow(request, dialog, button))
                .setNegativeButton(
                        R.string.permission_rationale_button_deny,
                        (dialog, button) -> onRationaleDeny(request, dialog, button))
                .setCancelable(false)
                .setMessage(R.string.permission_rationale_storage).show();
    }

    private static void onRationaleAllow(PermissionRequest request, DialogInterface dialog, int button) {
        request.proceed();
    }

    private static void onRationaleDeny(PermissionRequest request, DialogInterface dialog, int button) {
        request.cancel();
    }

    /**
     * Without storage access nothing can be scanned, so both refusal paths close the activity
     * after the toast.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        lib.toast.util.ToastUtils.makeText(this, R.string.permission_storage_denied).show();
        finish();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        lib.toast.util.ToastUtils.makeWarning(this, R.string.permission_storage_never_ask_again).show();
        finish();
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to WeChatCleanupPermissions
        WeChatCleanupPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override public void showResultPage(final ImageView view, final String url) {
        super.showResultPage(view, url);
    }

    /**
     * resultFragment, resultMessage and sharedView are fields of the base activity. The result is
     * stacked with a back-stack entry, so back from it returns to the list through the inclusive
     * pop.
     */
    @Override protected void displayResult() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        resultFragment = GeneralResultFragment.newInstance(getResultType(), resultMessage);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_container, resultFragment)
                .addToBackStack(null);

        // When a shared view exists, the fragment slides in from the right over 1000 ms, and the
        // view morphs with ChangeBounds over 500 ms. Overlap is turned off so the enter transition
        // waits for the exit.
        if (sharedView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide(Gravity.RIGHT);
            slide.setDuration(1000);
            androidx.transition.ChangeBounds sharedElementTransition = new androidx.transition.ChangeBounds();
            sharedElementTransition.setDuration(500);

            resultFragment.setEnterTransition(slide);
            resultFragment.setAllowEnterTransitionOverlap(false);
            resultFragment.setAllowReturnTransitionOverlap(false);
            resultFragment.setSharedElementEnterTransition(sharedElementTransition);

            // The shared-element name must match the transition name set on sharedView for the
            // morph to pair the two views.
            transaction.addSharedElement(sharedView, getString(R.string.transition_tick)).commitAllowingStateLoss();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same literal as getResultType and as the tag passed to GeneralTransitionFragment in
     * handleEvent.
     */
    @Override protected String getPageName() {
        return "WeChatCleanupActivity";
    }

    /**
     * Passed to GeneralResultFragment in displayResult.
     */
    @Override protected String getResultType() {
        return "WeChatCleanupActivity";
    }
}
