/*
 * Shows the notification cleaner's per-app settings: a list of installed apps, each of which the
 * user can mark as blocked or not blocked. The activity only wires the views to
 * NotificationCleanerSettingsViewModel. The adapter is built over the ViewModel's own apps list,
 * two observers refresh the adapter and the loading view, and loadApps fills the list in the
 * background. A toggle from the adapter comes back through onSettingChanged, which stores the
 * change and confirms it with a toast.
 */
package com.elsanor.rr.notificationcleaner.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsanor.rr.adapter.NotificationSettingsAdapter;
import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.databinding.NotificationCleanerSettingsBinding;
import com.elsanor.rr.model.InstalledApp;

import comyhj.rr.R;

import java.util.List;

public class NotificationCleanerSettingsActivity extends BaseActivity
        implements NotificationSettingsAdapter.OnSettingChangeListener {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, NotificationCleanerSettingsActivity.class);
        // Starts the screen for a result, so the calling activity receives its outcome in
        // onActivityResult under this request code.
        activity.startActivityForResult(intent, 0x1A);
    }


    private NotificationCleanerSettingsBinding binding;
    private NotificationCleanerSettingsViewModel viewModel;
    private NotificationSettingsAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.notification_cleaner_settings_activity);
        // ViewModelProviders ties the ViewModel to this activity, so the same instance and its
        // apps list are returned again after a configuration change.
        viewModel = ViewModelProviders.of(this).get(NotificationCleanerSettingsViewModel.class);

        setupToolbar();
        // The adapter must exist before observeAppList registers an observer that calls
        // notifyDataSetChanged on it. loadApps runs last so that both observers are in place
        // before any value is posted.
        setupRecyclerView();
        observeAppList();
        observeLoading();

        viewModel.loadApps();


    }

    private void observeLoading() {
        viewModel.getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null value carries no state, so the loading view is left as it is.
                if (aBoolean != null) {
                    binding.loadingView.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void observeAppList() {
        viewModel.getAppListLiveData().observe(this, new Observer<List<InstalledApp>>() {
            @Override
            public void onChanged(@Nullable List<InstalledApp> installedApps) {
                // The emitted list is ignored because the adapter already holds the ViewModel's
                // apps list, which the ViewModel refills in place before posting; a refresh is
                // enough.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setupRecyclerView() {
        adapter = new NotificationSettingsAdapter(viewModel.getApps());
        adapter.setListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);

    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.notification_cleaner_title);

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
    protected String getPageName() {
        return "NotificationCleanerSettingsActivity";
    }


    @Override
    public void onSettingChanged(int position, InstalledApp app) {
        // toggleBlocked and the toast text both read app.isSelected(), so the stored set and the
        // message agree: a selected app will be blocked, and an unselected one is kept in the
        // not-clear set.
        viewModel.toggleBlocked(app);

        String msg = getResources().getString(app.isSelected() ? R.string.notification_cleaner_setting_will_blocked :
            R.string.notification_cleaner_setting_will_not_blocked, app.getName());
        lib.toast.util.ToastUtils.makeText(context, msg).show();

    }
}
