/*
 * Shows the number of days since install and wires three rows. Share sends the app name and a
 * share message through AppUtils2, settings opens SActivity and feedback opens FeedbackActivity.
 * The views are filled in onViewCreated each time the view is created.
 */
package com.elsanor.rr.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.elsanor.rr.a.FeedbackActivity;
import com.elsanor.rr.a.SActivity;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.databinding.MineFragmentBaseBinding;
import com.elsanor.rr.util.AppUtils2;

import comyhj.rr.R;

public class MineFragment extends BaseFragment {
    private MineFragmentBaseBinding binding;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The day count goes through String.valueOf, because setText with an int would be read as
        // a resource id.
        binding.installDaysText.setText(String.valueOf(AppUtils2.getDaysSinceInstall(AppUtils2.getAppContext())));

        binding.shareItem.setOnClickListener(this::onShareClick);
        binding.settingsItem.setOnClickListener(this::onSettingsClick);
        binding.feedbackItem.setOnClickListener(this::onFeedbackClick);
    }

    private void onShareClick(View view) {
        // hostActivity comes from BaseFragment; the download link is filled into
        // main_nav_share_content.
        AppUtils2.shareText(hostActivity, getString(R.string.app_name),
                getString(R.string.main_nav_share_content, "http://download.example/share/"));
    }

    private void onSettingsClick(View view) {
        SActivity.start(hostActivity);
    }

    private void onFeedbackClick(View view) {
        // Uses getActivity() as the Intent context rather than hostActivity.
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }

    @Override
    protected String getPageName() {
        return "MineFragment";
    }
}
