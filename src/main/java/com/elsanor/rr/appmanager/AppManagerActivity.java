/*
 * Hosts a three-tab pager of app lists and routes data from AppManagerViewModel into it. onCreate
 * reuses any list fragments the fragment manager restored, then binds the layout and view model
 * and starts loading. Below Android O it loads at once; on O and later nothing loads here, and
 * onPermissionGranted is the path that turns on size calculation and loads. Each emitted app list
 * builds the tabs and hands the list to every fragment, with the fragment's index as its sort
 * type. Each size update and each package-removal broadcast is likewise fanned out to all three
 * fragments, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.elsanor.rr.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.elsanor.rr.adapter.BaseFragmentPagerAdapter;
import com.elsanor.rr.d.BaseUsagePermissionActivity;
import com.elsanor.rr.databinding.TabPagerBinding;
import com.elsanor.rr.model.AppInfo;

import comyhj.rr.R;

import java.util.List;

public class AppManagerActivity extends BaseUsagePermissionActivity {

    public static final String TAG = "AppManagerActivity";
    private TabPagerBinding binding;
    private AppManagerViewModel viewModel;
    /**
     * Three lists share one data set. A fragment's position is both its tab index and the sort
     * type setupTabs gives it (0, 1, 2). onCreate may swap entries for restored instances, and the
     * pager adapter holds this same array.
     */
    private AppManagerListFragment[] fragments = new AppManagerListFragment[]{AppManagerListFragment.newInstance(), AppManagerListFragment.newInstance(), AppManagerListFragment.newInstance()};
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                if (intent.getData() == null) {
                    return;
                }
                // The data URI of a removal broadcast has the form package:<name>, so the
                // scheme-specific part of package:com.example.app is com.example.app.
                String packageName = intent.getData().getSchemeSpecificPart();
                for (AppManagerListFragment fragment : fragments) {
                    fragment.onAppRemoved(packageName);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the pager shows the tabs the fragment manager restored, so those get the lists.
        for (int i = 0; i < fragments.length; i++) {
            // The tag matches the format FragmentPagerAdapter uses for its pages. The lookup must
            // come after super.onCreate, which restores the fragment manager's state. A tag with
            // no fragment leaves the fresh instance in place.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
            if (restored != null) {
                fragments[i] = (AppManagerListFragment) restored;
            }
        }
        binding = DataBindingUtil.setContentView(this, R.layout.app_manager_activity);
        setupToolbar();
        // The view model is scoped to this activity, so it outlives recreation along with its
        // loading flag and pending work.
        viewModel = ViewModelProviders.of(this).get(AppManagerViewModel.class);
        binding.setViewModel(viewModel);
        // Below O the list is built on a background thread and delivered on the main thread. It
        // therefore cannot arrive before the observers registered next in this same onCreate call.
        initData();
        observeAppList();
        observeAppSizeUpdates();
        registerPackageReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // registerPackageReceiver registers the receiver in onCreate, so this undoes that
        // registration.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Registers packageReceiver for package-removal broadcasts.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");//必须要有这个，否则无效
        registerReceiver(packageReceiver, filter);
    }

    private void observeAppSizeUpdates() {
        // Each size result is one AppInfo. It goes to all three fragments because each holds the
        // same app objects in its own order.
        viewModel.getAppSizeUpdates().observe(this, this::dispatchAppUpdate);
    }

    public void dispatchAppUpdate(AppInfo appInfo) {
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].onAppSizeUpdated(appInfo);
        }
    }

    private void observeAppList() {
        viewModel.getAppList().observe(this, (List<AppInfo> list) -> {
            setupTabs(list);
        });
    }

    /**
     * Runs once per emitted list. The string array needs at least three entries, one per tab. Tabs
     * are added in index order so that tab i shows fragment i.
     */
    private void setupTabs(List<AppInfo> list) {
        AppManagerPagerAdapter adapter = new AppManagerPagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(adapter);

        binding.tabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(this, 2), false, true));
        String[] texts = getResources().getStringArray(R.array.app_manager_tab_list);
        QMUITabBuilder tabBuilder = binding.tabSegment.tabBuilder().setColor(ContextCompat.getColor(this, R.color.mobile_info_tab_normal_color),
                ContextCompat.getColor(this, R.color.mobile_info_tab_selected_color));
        binding.tabSegment.addTab(
                tabBuilder.setText(texts[0]).build(this));
        binding.tabSegment.addTab(
                tabBuilder.setText(texts[1]).build(this));
        binding.tabSegment.addTab(
                tabBuilder.setText(texts[2]).build(this));
        binding.tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        binding.tabSegment.setupWithViewPager(binding.viewPager, false);

        // Fragment i receives i as its sort type. Each fragment copies the list before sorting, so
        // the three orders do not disturb each other.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].onAppListLoaded(i, list);
        }
    }

    private void initData() {
        // On O and later nothing is loaded here. Below O, loading starts with size calculation
        // still off, though the reflective size lookup used below O does not read that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestUsagePermission(R.string.app_manager_title);
        } else {
            viewModel.loadApps();
        }
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.app_manager_title);
        // setElevation exists only from Lollipop on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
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
        // The flag must be set before loadApps, because the size pass that follows the list reads
        // it on a background thread. With the flag off, every app on O and later is reported with
        // size 0.
        viewModel.setCalculateSize(true);
        viewModel.loadApps();
    }

    @Override
    protected String getResultType() {
        return TAG;
    }

    @Override
    protected String getPageName() {
        return "AppManagerPage";
    }

    /**
     * Returns the prebuilt instances instead of creating pages, so the fragments the activity
     * calls are the ones the pager shows.
     */
    private class AppManagerPagerAdapter extends BaseFragmentPagerAdapter {

        private AppManagerListFragment[] fragments = null;

        protected AppManagerPagerAdapter(FragmentManager fm, AppManagerListFragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                case 1:
                case 2:
                    // Positions 0 to 2 map straight onto the array; any other position yields
                    // null. getCount keeps the pager within 0 to 2.
                    fragment = fragments[position];
                    registerFragment(fragment);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

}
