/*
 * Sets up CommonMediaActivity's shared media flow for videos. The base class drives the scan and
 * pages; this subclass supplies the scan type, result type and page name, plus its own layout and
 * toolbar.
 */
package com.elsanor.rr.videomanager;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.elsanor.rr.common.CommonMediaActivity;
import com.elsanor.rr.databinding.VideoManagerActivityBinding;

import comyhj.rr.R;

/**
 * The videos on the phone, to select and delete, through the shared media scan flow.
 */
public class VideoManagerActivity extends CommonMediaActivity {
    public static final String TAG = "VideoManagerActivity";
    private VideoManagerActivityBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base commits its first page into fl_container; the commit runs after this.
        binding = DataBindingUtil.setContentView(this, R.layout.video_manager_activity);
        binding.toolbar.setTitle(R.string.video_manager_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Zero elevation removes the toolbar's shadow; elevation exists only from API 21.
            binding.toolbar.setElevation(0);
        }
        setSupportActionBar(binding.toolbar);
        // Guarded because getSupportActionBar is nullable; home-as-up shows the back arrow on the
        // toolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * The scan type: 1 is duplicate photos, any other value videos.
     */
    @Override
    protected int getScanType() {
        return 2;
    }

    @Override
    protected String getResultType() {
        // The activity's TAG doubles as its result type.
        return TAG;
    }

    @Override
    protected String getPageName() {
        return "VideoManagerPage";
    }
}
