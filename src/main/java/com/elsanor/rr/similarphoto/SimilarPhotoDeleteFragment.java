/*
 * Shows a deleting animation while the shared view model deletes the checked pictures, then asks
 * the host activity for the result page. The host is cast to SimilarPhotoNavigator on attach. The
 * activity-scoped view model is taken once the activity exists, and the fragment subscribes to
 * deleteFinished before it starts the deletion.
 */
package com.elsanor.rr.similarphoto;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.databinding.DeletingFragmentBinding;

public class SimilarPhotoDeleteFragment extends BaseFragment {

    public static final String TAG = "b";

    private DeletingFragmentBinding binding;
    private SimilarPhotoViewModel viewModel;
    private SimilarPhotoNavigator callbacks;

    public static SimilarPhotoDeleteFragment newInstance() {
        Bundle args = new Bundle();
        SimilarPhotoDeleteFragment fragment = new SimilarPhotoDeleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement SimilarPhotoNavigator.
        callbacks = (SimilarPhotoNavigator)context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DeletingFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percentValue = animation.getAnimatedFraction();
                // Once the animator's fraction passes 0.1 the progress is set back to 0, which
                // keeps the shown animation within its opening part.
                if (percentValue > 0.1f) {
                    // Reset the progress to 0
                    binding.animationView.setProgress(0f);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isAdded() && getActivity() != null) {
            // With the activity as owner this is the instance that holds the selection made on the
            // load page.
            viewModel = ViewModelProviders.of(getActivity()).get(SimilarPhotoViewModel.class);

            observeDeleted();
            // The deletion starts each time this fragment's activity is created.
            viewModel.deleteSelected();
        }
    }

    private void observeDeleted() {
        viewModel.deleteFinished.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFinished) {
                // Only the null check matters here; the Boolean's value does not choose the page.
                if (isFinished != null) {
                    if (callbacks != null) {
                        callbacks.showResultFragment();
                    }
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return "SimilarPhotoDeleteFragment";
    }
}
