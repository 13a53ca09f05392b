/*
 * Shows the scanning page: it binds the shared view model's scan config to the layout and picks
 * the scanning picture by scan type, photos for type 1 and videos otherwise.
 */
package com.elsanor.rr.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.databinding.ScanFragmentBinding;

import comyhj.rr.R;

/**
 * 扫描 加载 视频图片的画面
 */
public class ScanMediaFragment extends BaseFragment {

    public static final String TAG = "g";

    private MediaViewModel viewModel;
    private ScanFragmentBinding binding;

    public static ScanMediaFragment newInstance() {
        return new ScanMediaFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ScanFragmentBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Activity-scoped, so the scan config the activity set is already here; with none set, the
        // type check below throws.
        viewModel = ViewModelProviders.of(getActivity()).get(MediaViewModel.class);
        // This is the same ScanAction the view model writes duplicate-scan progress into through
        // setScanProgress.
        binding.setViewModel(viewModel.getScanConfig());
        boolean isDuplicatePhotos = viewModel.getScanConfig().getType() == 1;
        if (isDuplicatePhotos) {
            binding.imgScan.setImageResource(R.mipmap.scanning_pictures);
        } else {
            binding.imgScan.setImageResource(R.mipmap.scanning_videos);
        }


    }

    @Override
    protected String getPageName() {
        return "ScanMediaFragment";
    }
}
