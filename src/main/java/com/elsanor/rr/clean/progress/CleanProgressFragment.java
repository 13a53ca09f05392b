/*
 * Runs the cleaning screen: it starts the clean in CleanManager, counts the size up from zero and
 * plays the flip view's animation, then reports completion to the host. onAttach takes the host as
 * a CleanCallback, and onActivityCreated picks a timed or an immediate path from the total size.
 * setupFlipView wires the flip view's callbacks to whichever path was chosen. The delayed flag
 * change on the flip view uses the same duration as the count-up.
 */
package com.elsanor.rr.clean.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.common.AppLogger;
import com.sdk.clean.CleanManager;
import com.sdk.clean.util.SizeFormatter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.clean.CleanCallback;
import com.elsanor.rr.databinding.FragmentCleanProgressBinding;
import com.elsanor.rr.util.LongEvaluator;

import comyhj.rr.R;

/**
 * 清理动画页面：按垃圾总大小播放数字动画和翻转动画，翻转动画结束后通知 {@link CleanCallback}。
 */
public class CleanProgressFragment extends BaseFragment {

    private static final String TAG = "a";

    private FragmentCleanProgressBinding binding;

    public static CleanProgressFragment newInstance() {
        Bundle args = new Bundle();
        CleanProgressFragment fragment = new CleanProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts without a check, so a host that does not implement CleanCallback fails here with a
        // ClassCastException.
        listener = (CleanCallback) context;
    }

    private ValueAnimator animator;

    private CleanCallback listener;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCleanProgressBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Skips all setup if the fragment is no longer attached to its host.
        if (!isAdded()) {
            return;
        }

        applyToolbarColor(R.color.common_black_color);

        final long totalSize = CleanManager.getInstance().getTotalSize();
        long durationMs = 0;
        // Example: a total of 0 gives a duration of 0, with no clean call and no animator, and the
        // flip view shows closed at once. Any other total starts the clean and animates over 3000
        // ms.
        if (totalSize != 0) {
            CleanManager.getInstance().clean(null);
            durationMs = 3000;
            binding.sizeLabel.setVisibility(View.VISIBLE);
            startAnimation(totalSize, durationMs);
        } else {
            binding.sizeLabel.setVisibility(View.INVISIBLE);
            binding.sizeText.setText(R.string.junk_files_junk_clean_complete);
        }
        setupFlipView(durationMs);
    }

    private void startAnimation(final long totalSize, long durationMs) {
        // Counts from 0 to the total as Long values. With the accelerating curve the count starts
        // slowly; halfway through the time, the interpolated fraction is 0.25.
        animator = ValueAnimator.ofObject(new LongEvaluator(), 0L, totalSize);
        animator.setDuration(durationMs);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> onAnimationUpdate(animation));
        animator.start();
    }

    private void onAnimationUpdate(ValueAnimator animator) {
        // The animator was built from Long values, so this cast holds for every update.
        long animatedValue = (Long) animator.getAnimatedValue();
        String text = SizeFormatter.formatSize(animatedValue);
        binding.sizeText.setText(text);
    }

    private void setupFlipView(long durationMs) {
        // 清理过程中的事件回调
        binding.flipView.setOnFlipAnimationEndListener(() -> notifyCleanFinished());
        if (durationMs > 0) {
            // 何时操作翻转动画
            binding.flipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fires once the count-up's full duration has passed; invalidate makes the
                    // view redraw with the cleared flag.
                    binding.flipView.cleaning = false;
                    binding.flipView.invalidate();
                }
            }, durationMs);
            // Registered before start so that a cap close during the animation is caught and
            // drawn.
            binding.flipView.setOnCapCloseListener(() -> onCapClosed());
            binding.flipView.start(true);
        } else {
            // With nothing to clean, the cap is marked closed directly and the flip view is never
            // started.
            binding.flipView.capClosed = true;
            binding.flipView.invalidate();
        }
    }

    private void notifyCleanFinished() {
        // Does nothing if no host has been attached.
        if (listener != null) {
            listener.onCleanFinished();
        }
    }

    private void onCapClosed() {
        AppLogger.log(TAG, "onCapClosed: ");
        binding.flipView.capClosed = true;
        binding.flipView.invalidate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the count-up so it no longer writes to the binding after the page is gone.
        cancelAnimator(animator);
    }

    @Override
    protected String getPageName() {
        return "CleanProgressFragment";
    }
}
