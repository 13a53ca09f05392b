/*
 * Shows a tick that grows in and the job's message, then hands off to the host activity. describe
 * resolves the message from the arguments or, when none was given, from the sizes the clean or
 * boost managers report; the result page calls it too. The tick's transition name is set before
 * the animation runs, so the view passed to ResultHost.showResultPage already carries the name the
 * result page gives its own tick.
 */
package com.elsanor.rr.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.elsanor.rr.boost.BoostActivity;
import com.elsanor.rr.clean.CActivity;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.databinding.GeneralTransitionBinding;
import com.elsanor.rr.util.ResultHost;
import com.sdk.clean.AppCleanManager;
import com.sdk.clean.CleanManager;
import com.sdk.clean.util.SizeFormatter;

import comyhj.rr.R;

/**
 * The "done" page between a finished job and its result page: the tick grows in, then the host
 * (a ResultHost) is handed the tick and the message to show the result page.
 */
public class GeneralTransitionFragment extends BaseFragment {
    public static final String TAG = "GeneralTransitionFragment";
    private GeneralTransitionBinding binding;
    /**
     * Kept in a field only so onDestroyView can cancel it.
     */
    private ValueAnimator animator;

    /**
     * No message: describe works it out from the result type.
     */
    public static GeneralTransitionFragment newInstance(String resultType) {
        return newInstance(resultType, null);
    }

    public static GeneralTransitionFragment newInstance(String resultType, String message) {
        Bundle args = new Bundle();
        args.putString("result_type", resultType);
        args.putString("message", message);
        GeneralTransitionFragment fragment = new GeneralTransitionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The message a job's pages show: the one given, else the space the junk clean or the boost
     * freed, else a plain success.
     */
    public static String describe(Context context, String resultType, String message) {
        // A non-empty message always wins, so calling describe again on its own output returns it
        // unchanged.
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        // Any other result type leaves size at 0, which gives the plain success text.
        long size = 0;
        if (CActivity.TAG.equals(resultType)) {
            size = CleanManager.getInstance().getTotalSize();
        } else if (BoostActivity.TAG.equals(resultType)) {
            size = AppCleanManager.getInstance().getCleanedSize();
        }
        // Only a positive size uses the freed template; a clean or boost that freed 0 bytes also
        // shows plain success.
        return size > 0 ? context.getString(R.string.general_result_freed, SizeFormatter.formatSize(size))
                : context.getString(R.string.success);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.general_transition_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String message = describe(requireContext(), requireArguments().getString("result_type"),
                requireArguments().getString("message"));
        binding.tvMessage.setText(message);
        ViewCompat.setTransitionName(binding.ivTick, getString(R.string.transition_tick));
        // Scale runs from 0 to 1 over 800 ms; OvershootInterpolator carries it briefly past 1
        // before settling, so the tick pops in.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
        animator.setInterpolator(new OvershootInterpolator());
        // Each frame writes the same value to both axes. With the default centre pivot, the tick
        // grows evenly from its middle.
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            binding.ivTick.setScaleX(scale);
            binding.ivTick.setScaleY(scale);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the activity is null or does not implement ResultHost, nothing is handed off
                // and the page stays as it is.
                if (getActivity() instanceof ResultHost) {
                    ((ResultHost) getActivity()).showResultPage(binding.ivTick, message);
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDestroyView() {
        // The animator's listeners reference binding and the activity, so it is stopped along with
        // the view.
        cancelAnimator(animator);
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return "GeneralTransitionPage";
    }
}
