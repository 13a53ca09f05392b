/*
 * Shows a looping animation while the shared MediaViewModel deletes the items the user checked.
 * Once its activity is created it fetches the activity-scoped view model, keeps the animation near
 * its start, then starts deletion.
 */
package com.elsanor.rr.common;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.databinding.DeletingFragmentBinding;

public class DeletingFragment extends BaseFragment {

    public static final String TAG = "b";

    private DeletingFragmentBinding binding;
    private MediaViewModel viewModel;

    public static DeletingFragment newInstance() {
        return new DeletingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DeletingFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this is the same instance the list fragment filled with
        // checked items; its scan config must already be set, since deleteSelected branches on it.
        viewModel = ViewModelProviders.of(getActivity()).get(MediaViewModel.class);
        binding.animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each time the animation passes 10% of its run it is set back to 0, so only its
                // opening tenth plays, over and over.
                if (valueAnimator.getAnimatedFraction() > 0.1f) {
                    binding.animationView.setProgress(0);
                }
            }
        });

        // Deletion starts right away; its outcome reaches observers only through the view model's
        // message event, as "delete success:n" or "delete failed:n".
        viewModel.deleteSelected();
    }

    @Override
    protected String getPageName() {
        return "deletingfragment";
    }
}
