/*
 * A memory boost screen that sets up its toolbar and then asks for usage permission. Once
 * permission is granted, the loading fragment is placed in the container. Through the BoostView
 * callbacks, the container is then swapped to the progress fragment and finally to the transition
 * fragment, each replace discarding the previous step.
 */
package com.elsanor.rr.boost;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.elsanor.rr.d.BaseUsagePermissionActivity;
import com.elsanor.rr.boost.loading.BoostLoadingFragment;
import com.elsanor.rr.boost.progress.BoostProgressFragment;
import com.elsanor.rr.databinding.BoostActivityBinding;
import com.elsanor.rr.transition.GeneralTransitionFragment;

import comyhj.rr.R;

public class BoostActivity extends BaseUsagePermissionActivity implements BoostView{

    public static final String TAG = "BoostActivity";
    private BoostActivityBinding binding;
    /**
     * A single loading fragment instance per activity object is reused by addBoostFragment.
     */
    private BoostLoadingFragment boostFragment = BoostLoadingFragment.newInstance();

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, BoostActivity.class);
        // Callers pass the source screen under this extra key; nothing shown here reads it back.
        intent.putExtra("com.bat.clean.from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.boost_activity);
        setupToolbar();
        requestUsagePermission(R.string.memory_boost_title);
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.memory_boost_title);
        // setElevation exists only from API 21, so older devices keep the default toolbar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.setElevation(0);
        }
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onPermissionGranted() {
        addBoostFragment();
    }

    private void addBoostFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Both checks keep the loading fragment from being added twice. This covers the case where
        // the permission callback runs again, or where a recreated activity already restored a
        // fragment under that tag.
        if (!boostFragment.isAdded() && fm.findFragmentByTag(BoostLoadingFragment.TAG) == null) {
            fm.beginTransaction()
                    .replace(R.id.fl_container, boostFragment, BoostLoadingFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showProgressFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // commitAllowingStateLoss lets the swap go through even after the state has been saved, at
        // the cost of it being dropped if the activity is then restored.
        fm.beginTransaction()
                .replace(R.id.fl_container, BoostProgressFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    public void showResultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .replace(R.id.fl_container, GeneralTransitionFragment.newInstance(TAG))
                .commitAllowingStateLoss();
    }

    @Override
    protected String getResultType() {
        return TAG;
    }

    @Override
    protected String getPageName() {
        return "BoostPage";
    }
}
