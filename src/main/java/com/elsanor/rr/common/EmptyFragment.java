/*
 * Shows the no-results page, choosing its hint text and picture from the shared view model's scan
 * type: duplicate photos for type 1, videos for any other type.
 */
package com.elsanor.rr.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.databinding.EmptyFragmentBinding;

import comyhj.rr.R;

public class EmptyFragment extends BaseFragment {

    public static final String TAG = "c";
    private EmptyFragmentBinding binding;
    private MediaViewModel viewModel;

    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EmptyFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity-scoped instance carries the scan config chosen before scanning; if none was
        // set by now, the type check below throws a NullPointerException.
        viewModel = ViewModelProviders.of(getActivity()).get(MediaViewModel.class);

        if (viewModel.getScanConfig().getType() == 1) {
            // Type 1 is the duplicate-photo scan, the same test the scan, list and delete paths
            // use, so the empty page matches the scan that just ran.
            binding.tvHint.setText(R.string.empty_duplicate_photos);
            binding.imgHint.setImageResource(R.mipmap.empty_pictures);
        } else {
            binding.tvHint.setText(R.string.empty_videos);
            binding.imgHint.setImageResource(R.mipmap.empty_videos);
        }
    }

    @Override
    protected String getPageName() {
        return "EmptyFragment";
    }
}
