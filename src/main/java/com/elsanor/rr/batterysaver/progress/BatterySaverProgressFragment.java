/*
 * Shows the saving run. It starts the progress view model, gives the apps from ScannedAppsHolder
 * to a running-apps view, and rewrites one text view as each app is processed. When the view model
 * publishes the final count, the text reads success and the host is told to show the result page.
 * The host activity must implement BatterySaverNavigator, or the cast in onAttach throws.
 */
package com.elsanor.rr.batterysaver.progress;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.sdk.clean.model.DrainedApp;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.batterysaver.BatterySaverNavigator;
import com.elsanor.rr.batterysaver.ScannedAppsHolder;
import com.elsanor.rr.databinding.FragmentBatterySaverProgressBinding;

import comyhj.rr.R;

import java.util.List;

public class BatterySaverProgressFragment extends BaseFragment {
    private BatterySaverNavigator navigator;
    private FragmentBatterySaverProgressBinding binding;
    private BatterySaverProgressViewModel viewModel;

    public static BatterySaverProgressFragment newInstance() {
        Bundle bundle = new Bundle();
        BatterySaverProgressFragment fragment = new BatterySaverProgressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        navigator = (BatterySaverNavigator) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentBatterySaverProgressBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips all setup when the fragment is no longer attached.
        if (isAdded()) {
            applyToolbarColor(R.color.common_black_color);
            viewModel = ViewModelProviders.of(this).get(BatterySaverProgressViewModel.class);
            // Started before the observers are registered. The view model ignores repeat calls, so
            // a view recreated with the same view model does not begin a second run.
            viewModel.startProgress();
            observeCurrentApp();
            observeProgress();
            List<DrainedApp> runningApps = ScannedAppsHolder.getInstance().getApps();
            // This is the same holder list the view model steps through.
            binding.runningAppsView.setRunningApps(runningApps);
        }
    }

    @Override
    public void onDestroy() {
        if (binding.runningAppsView != null) {
            binding.runningAppsView.release();
        }
        super.onDestroy();
    }

    private void observeProgress() {
        viewModel.getCountLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                updateCount(integer);
            }

            public void updateCount(@Nullable Integer count) {
                // The view model sends this count only from onComplete, so it fills both sides of
                // the fraction; a count of 4 shows "4/4".
                binding.tvProgress.setText(buildSpannable(getString(R.string.success), count + "/" + count));
                notifyFinished();
            }
        });
    }

    private void notifyFinished() {
        if (navigator != null) {
            navigator.showResultFragment();
        }
    }

    private void observeCurrentApp() {
        viewModel.getCurrentAppLiveData().observe(this, new Observer<Pair<String, String>>() {
            @Override
            public void onChanged(@Nullable Pair<String, String> pair) {
                updateCurrentApp(pair);
            }

            public void updateCurrentApp(@Nullable Pair<String, String> stringStringPair) {
                if (stringStringPair == null) {
                    return;
                }
                // The view model builds the pair with the "n / total" progress in first and the
                // app name in second. The name fills the format string of the title line, and the
                // progress becomes the second line.
                String string = getString(R.string.opmitize_appname, new Object[]{stringStringPair.second});
                binding.tvProgress.setText(buildSpannable(string, stringStringPair.first));
            }
        });
    }

    private SpannableString buildSpannable(String title, String desc) {
        SpannableString spannableString = new SpannableString(title + "\n" + desc);
        // Only the title line is shrunk, to 60% of the view's size, so the second line (such as "3
        // / 5") reads larger than the app line.
        spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected String getPageName() {
        return "BatterySaverProgressFragment";
    }
}
