/*
 * Shows the cleaning-in-progress screen. Once its view exists it binds the shared activity-scoped
 * view model, starts the cleanup and waits for the clean-complete signal. The result event is then
 * posted no sooner than 2000 ms after the start, so the screen stays up for a minimum time even
 * when cleaning is fast.
 */
package com.elsanor.rr.wechat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.elsanor.rr.databinding.ChatCleanBinding;
import com.elsanor.rr.wechat.WeChatCleanupViewModel;

public class ChatCleanFragment extends BaseChatFragment<WeChatCleanupViewModel> {
    private ChatCleanBinding binding;
    private long startTime;

    public static ChatCleanFragment newInstance() {
        return new ChatCleanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChatCleanBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViewModel();

        viewModel.observeCacheSize(this);

        // startTime is taken just before startCleanup, so the measured cost covers the whole
        // cleanup run.
        startTime = System.currentTimeMillis();
        viewModel.startCleanup();

        // The observer is added after cleanup starts. A LiveData that already holds a value still
        // delivers it to a newly active observer, so an early finish is not missed.
        viewModel.getCleanCompleteLiveData().observe(this, this::onLoadFinished);
    }

    private void onLoadFinished(Boolean finished) {
        // Only true leads to the result event; false is ignored.
        if (!finished) {
            return;
        }

        long cost = System.currentTimeMillis() - startTime;
        // Below 2 s the rest of the 2000 ms is waited: finishing at 500 ms posts at 2000 ms, while
        // finishing at 2500 ms posts at once.
        long delay = cost > 2000 ? 0 : 2000 - cost;
        // The delayed post goes through the animation view's message queue.
        binding.lottieView.postDelayed(this::sendResultEvent, delay);
    }

    private void sendResultEvent() {
        viewModel.postEvent("event_result");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindViewModel() {
        viewModel.postEvent("event_toolbar_adapter_work");

        binding.setViewModel(this.viewModel);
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
        return "ChatCleanFragment";
    }
}
