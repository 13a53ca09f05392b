/*
 * Shows the scan list of cleanable categories with a looping progress bar until the scan finishes.
 * It then decides when to swap the scan views for a cleaning-done panel that holds the host's ad
 * view. loadFlags gathers two conditions from separate sources. Bit 2 is set by the ad-loaded
 * event from the view model. Bit 1 is set when the size callback sees a cache size of at most
 * 1048576. tryShowAdLayout acts only once both bits are set, then resets them.
 */
package com.elsanor.rr.wechat.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.library.common.AppLogger;
import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.databinding.ChatCleanListBinding;
import com.elsanor.rr.wechat.WeChatCleanupViewModel;
import com.elsanor.rr.wechat.adapter.ChatCleanAdapter;

import comyhj.rr.R;

import java.util.List;

public class ChatCleanListFragment extends BaseChatFragment<WeChatCleanupViewModel> {
    private ValueAnimator progressAnimator;
    private ChatCleanListHost host;
    private ChatCleanListBinding binding;
    private ChatCleanAdapter adapter;
    /**
     * Bit field tested in tryShowAdLayout; 0 means neither condition has been met since the last
     * reset.
     */
    private int loadFlags = 0;
    /**
     * Kept in a field so the same observer instance can later be removed from the select-all
     * LiveData when cleaning starts.
     */
    private Observer<Boolean> cacheSizeObserver = ChatCleanListFragment.this::onCacheSizeChanged;

    public static ChatCleanListFragment newInstance() {
        return new ChatCleanListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChatCleanListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof ChatCleanListHost) {
            host = (ChatCleanListHost) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLogger.debug("ChatCleanListFragment", "onCreate");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.debug("ChatCleanListFragment", "onViewCreated");

        // initViews must run before the observers are added, because updateList, updateFileSize
        // and the flag handlers use adapter and binding.
        initViews();

        viewModel.observeCleanup(this);
        viewModel.observeCacheSize(this);

        viewModel.getItemsLiveData().observe(this, this::updateList);
        viewModel.getRemovePositionLiveData().observe(this, this::updateFileSize);
        viewModel.getScanCompleteLiveData().observe(this, this::onScanFinished);
        viewModel.getEventLiveData().observe(this, this::onEventUpdate);
        viewModel.getEnableSelectAllLiveData().observe(this, this.cacheSizeObserver);
    }

    private void updateList(List items) {
        // A null or empty list is ignored, so the adapter keeps its previous items instead of
        // being cleared.
        if (items == null || items.isEmpty()) {
            return;
        }

        adapter.setItems(items);
    }

    private void updateFileSize(Integer pos) {
        // A position of -1 is skipped. Any other position refreshes only that row, with a payload
        // the adapter can use to rebind part of it.
        if (pos == -1) {
            return;
        }

        adapter.notifyItemChanged(pos, "updateFileSize");
    }

    private void onScanFinished(Boolean aBoolean) {
        stopProgressAnimation();
    }

    private void onEventUpdate(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        AppLogger.debug(new Object[]{"eventUpdate = " + title});

        switch (title) {
            case "event_ad_loaded":
                // Ad loaded: set bit 2, then check whether the size condition already holds.
                loadFlags |= 2;
                tryShowAdLayout();
                break;

            case "event_clean_cache":
                // Cleaning started: both flags are dropped and the size observer is detached.
                // Later size changes then neither shake the button nor open the done panel.
                loadFlags = 0;
                viewModel.getEnableSelectAllLiveData().removeObserver(this.cacheSizeObserver);
                break;
        }
    }

    private void onCacheSizeChanged(Boolean loaded) {
        if (!loaded) {
            return;
        }

        AppLogger.debug(new Object[]{"cacheSize = " + viewModel.getCleanableSize()});

        if ((loadFlags & 2) == 0 && viewModel.getCleanableSize() > 0) {
            //没有广告且有缓存可以清理
            Animation shake = AnimationUtils.loadAnimation(activity, R.anim.wechat_button_shake);
            binding.btnClean.startAnimation(shake);
        }

        // This tests the total cache size, not the cleanable size used above. For example, 524288
        // sets bit 1 and, if the ad event has already come, shows the panel; 2097152 leaves the
        // flags as they are.
        if (viewModel.getCacheSize() <= 1048576L) {
            loadFlags |= 1;
            tryShowAdLayout();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.debug("ChatCleanListFragment", "hidden = " + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.debug("ChatCleanListFragment", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.debug("ChatCleanListFragment", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.debug("ChatCleanListFragment", "onStop");
    }

    @Override
    public void onDestroyView() {
        AppLogger.debug("ChatCleanListFragment", "onDestroyView");
        // The animator is ended and released before the view goes, because its update listener
        // writes to binding.progressBar.
        if (progressAnimator != null) {
            progressAnimator.end();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (host != null) {
            host = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.debug("ChatCleanListFragment", "onDestroy");
    }

    private void tryShowAdLayout() {
        // Both bits must be set, in either order of arrival: flags 3 pass, while 1 or 2 alone wait
        // for the other.
        if ((loadFlags & 2) != 0 && (loadFlags & 1) != 0) {
            View adView = host.getAdView();
            if (adView != null) {
                binding.tvHint.setVisibility(View.GONE);
                binding.viewScanning.setVisibility(View.GONE);
                binding.viewProgressText.setVisibility(View.GONE);
                binding.viewCleanDone.setVisibility(View.VISIBLE);
                // The scan views are hidden at once, but the ad view is added 600 ms later on the
                // container's queue.
                binding.llAdContainer.postDelayed(() -> {
                    addAdView(adView);
                }, 600);
            }

            // The flags reset even when the host returns no view, so one ad event plus one small
            // size gives at most one attempt.
            loadFlags = 0;
        }
    }

    private void addAdView(View view) {
        if (binding.llAdContainer == null) {
            return;
        }

        // If adding fails, for example because the view already has a parent, the error is
        // reported, the container is hidden and the hint shows again.
        try {
            binding.llAdContainer.setVisibility(View.VISIBLE);
            binding.llAdContainer.removeAllViews();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            binding.llAdContainer.addView(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            binding.llAdContainer.setVisibility(View.GONE);
            binding.tvHint.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        binding.btnClean.setOnClickListener(this::onCleanClicked);

        binding.setViewModel(this.viewModel);
        // The adapter is created here, before any list observer is registered.
        adapter = new ChatCleanAdapter();
        adapter.setItemClickListener(this::onItemClicked);
        binding.recyclerList.setAdapter(adapter);
        binding.recyclerList.setNestedScrollingEnabled(false);
        binding.ivInfo.setOnClickListener(this::showCleanDialog);

        // The progress loop starts with the view and runs until onScanFinished or onDestroyView.
        startProgressAnimation();
    }

    private void onCleanClicked(View view) {
        // Clearing the flags here, and again on the clean-cache event, keeps a pending condition
        // from opening the done panel after cleaning begins.
        loadFlags = 0;
        viewModel.postEvent("event_clean_cache");
    }

    private void onItemClicked(int type) {
        // The type still being scanned only shows the cleaning toast. It is not forwarded to the
        // host.
        if (type == viewModel.getCurrentType()) {
            Toast.makeText(activity, getString(R.string.chat_clean_cleanning), Toast.LENGTH_SHORT).show();
            return;
        }

        if (host != null) {
            host.onItemClicked(type);
        }
    }

    private void showCleanDialog(View view) {
        // For a null or empty summary the dialog shows the no-cache text instead.
        String path = viewModel.buildPathSummary();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialog_AppCompat_WeChatCleanList_Dialog);
        builder
                .setTitle(R.string.chat_clean_cache_file)
                .setMessage(path)
                .setMessage(TextUtils.isEmpty(path)
                        ? getString(R.string.chat_clean_dialog_no_cache)
                        : path)
                .setPositiveButton(android.R.string.ok, ChatCleanListFragment::dismissDialog)
                .create()
                .show();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void startProgressAnimation() {
        // Counts 0 to 100 every second and restarts endlessly, so the bar loops rather than
        // tracking real scan progress.
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setRepeatMode(ValueAnimator.RESTART);
        progressAnimator.setDuration(1000);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.addUpdateListener(this::onProgressUpdate);
        progressAnimator.start();
    }

    private void onProgressUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        binding.progressBar.setProgress(value, false);
    }

    private void stopProgressAnimation() {
        if (progressAnimator != null) {
            // Listeners are removed before end, so the jump to the final value does not reach
            // onProgressUpdate. The bar is then set to 100 directly, and the loading layout is
            // hidden while keeping its space.
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.end();
        }
        binding.progressBar.setProgress(100);
        binding.layoutLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    protected WeChatCleanupViewModel createViewModel() {
        return obtainViewModel();
    }

    protected WeChatCleanupViewModel obtainViewModel() {
        return ViewModelProviders.of(activity).get(WeChatCleanupViewModel.class);
    }

    @Override
    protected String getPageName() {
        return "ChatCleanListFragment";
    }

    /**
     * Implemented by the hosting activity. If getAdView returns null, the done panel is not shown.
     */
    public interface ChatCleanListHost {
        void onItemClicked(int type);

        View getAdView();
    }
}
