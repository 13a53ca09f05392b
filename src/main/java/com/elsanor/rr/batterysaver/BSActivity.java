/*
 * Hosts the battery saver screen. It sets up the toolbar and asks for usage access through the
 * base class, then fills one container with one of three fragments. Once permission is granted, a
 * saving run stored within the last two minutes sends the user straight to the result page;
 * otherwise the scanning fragment is shown. The fragments call back through BatterySaverNavigator
 * to move on to the progress page and then the result page, and each step replaces the previous
 * fragment.
 */
package com.elsanor.rr.batterysaver;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.library.common.AppLogger;
import com.library.common.prefs.PreferenceHelper;
import com.elsanor.rr.d.BaseUsagePermissionActivity;
import com.elsanor.rr.batterysaver.progress.BatterySaverProgressFragment;
import com.elsanor.rr.batterysaver.scanning.BatterySaverScanningFragment;
import com.elsanor.rr.databinding.ActivityBatterySaverBinding;
import com.elsanor.rr.transition.GeneralTransitionFragment;

import comyhj.rr.R;

public class BSActivity extends BaseUsagePermissionActivity implements BatterySaverNavigator {
    public static final String TAG = "";
    private ActivityBatterySaverBinding binding;
    /**
     * Created with the activity; showScanningFragment reuses this one instance.
     */
    private BatterySaverScanningFragment scanningFragment = BatterySaverScanningFragment.newInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.battery_saver_activity);
        AppLogger.info("onCreate: taskId=" + getTaskId());
        initToolbar();
        // The permission flow continues in the base class, and onPermissionGranted is the callback
        // that picks the first fragment.
        requestUsagePermission(R.string.battery_saver_title);
    }

    private void initToolbar() {
        binding.toolbar.setTitle(R.string.battery_saver_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.setElevation(0.0f);
        }
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onPermissionGranted() {
        // The scanning fragment writes this at the freeze click when every app was checked. When
        // it was never set it reads 0, so the difference is large and the scan page is shown.
        long time = PreferenceHelper.getInstance().getLong("key_last_battery_saver", 0L);
        // A saving run finished less than two minutes ago: go straight to the result
        if (System.currentTimeMillis() - time < 120000) {
            showResultFragment();
        } else {
            showScanningFragment();
        }
    }

    @Override
    public void showProgressFragment() {
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, but then the change is not restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, BatterySaverProgressFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    public void showResultFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, GeneralTransitionFragment.newInstance(TAG)).commitAllowingStateLoss();
    }

    @Override
    protected String getResultType() {
        return TAG;
    }

    private void showScanningFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The field check covers this instance, and the tag lookup covers a scanning fragment the
        // manager already holds, such as one restored after recreation.
        if (!this.scanningFragment.isAdded() && fragmentManager.findFragmentByTag(BatterySaverScanningFragment.TAG) == null) {
            fragmentManager.beginTransaction().replace(R.id.fl_container, this.scanningFragment, BatterySaverScanningFragment.TAG).commit();
        }
    }

    @Override
    protected String getPageName() {
        return "BatterySaverPage";
    }
}
