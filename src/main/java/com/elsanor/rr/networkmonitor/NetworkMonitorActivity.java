/*
 * Hosts the network monitor screen: it inflates a data-bound layout, turns the toolbar into a flat
 * action bar with an up arrow, and places a NetworkMonitorFragment into the container view.
 * onCreate must set the content binding before setupToolbar and addMonitorFragment run, because
 * both read views from the binding. A tap on the up arrow is routed to the normal back behaviour.
 */
package com.elsanor.rr.networkmonitor;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.elsanor.rr.d.BaseTransitionActivity;
import com.elsanor.rr.databinding.NetworkMonitorBinding;
import com.elsanor.rr.nt.monitor.NetworkMonitorFragment;

import comyhj.rr.R;

public class NetworkMonitorActivity extends BaseTransitionActivity implements NetworkMonitorView {
    public static final String TAG = NetworkMonitorActivity.class.getSimpleName();

    private NetworkMonitorFragment monitorFragment = NetworkMonitorFragment.newInstance();
    private NetworkMonitorBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.network_monitor_activity);
        setupToolbar();
        addMonitorFragment();
    }

    private void addMonitorFragment() {
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        // Checking both this instance and the tag means that, after recreation, a fragment the
        // fragment manager has restored is not joined by a second copy; the fresh instance in the
        // field is then left unused.
        if (!monitorFragment.isAdded() &&  supportFragmentManager.findFragmentByTag(NetworkMonitorFragment.TAG) == null) {
            // commitAllowingStateLoss does not throw if the activity's state was already saved,
            // but the transaction can then be lost on restore.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container, monitorFragment, NetworkMonitorFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.network_monitor_title);

        // setElevation exists only from API 21, hence the version guard; zero removes the shadow
        // under the toolbar.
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
    protected String getResultType() {
        return TAG;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Returning true marks the up-arrow tap as handled, so super never sees it.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getPageName() {
        return "NetworkMonitorPage";
    }

    @Override
    protected void displayResult() {

    }
}
