/*
 * Shows the battery temperature and a list of running apps, then stops the checked ones on
 * request. The content is inflated only once usage access is granted, and a scan then streams apps
 * into the list, merging processes of one package. onResults ends the scan: toggles and the cool
 * button open up, or the result follows at once when nothing was found. Cooling hands the list to
 * AppCleanManager, drops each stopped app from the list as it is reported, and finally swaps the
 * content for the transition page carrying the stopped count.
 */
package com.elsanor.rr.cpucooler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.common.prefs.PreferenceHelper;
import com.sdk.clean.AppCleanManager;
import com.sdk.clean.battery.BatteryUtils;
import com.sdk.clean.model.CleanItem;
import com.elsanor.rr.adapter.BoostLoadingAdapter;
import com.elsanor.rr.d.BaseUsagePermissionActivity;
import com.elsanor.rr.databinding.CpuCoolerActivityBinding;
import com.elsanor.rr.transition.GeneralTransitionFragment;
import com.elsanor.rr.util.TemperatureUtils;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The phone's temperature and the running apps that heat it; cooling stops the checked ones, then
 * the transition and result pages follow in fl_container.
 */
public class CpuCoolerActivity extends BaseUsagePermissionActivity implements BoostLoadingAdapter.ItemSelectListener {
    /**
     * Also serves as the result key passed to the transition page and returned by getResultType.
     */
    public static final String TAG = "CpuCoolerActivity";
    private CpuCoolerActivityBinding binding;
    /**
     * The list the adapter is given; each change here is followed by the matching adapter notify
     * call.
     */
    private final List<CleanItem> apps = new ArrayList<>();
    private BoostLoadingAdapter adapter;
    /**
     * The inflated cooler content inside fl_container, removed before the transition page replaces
     * it.
     */
    private View content;
    private TextView statusText;
    private TextView coolButton;
    private boolean scanned;
    private boolean cooling;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, CpuCoolerActivity.class);
        // BaseActivity reads this extra as the label of the page event.
        intent.putExtra("com.bat.clean.from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.cpu_cooler_activity);
        binding.toolbar.setTitle(R.string.cpu_cooler_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.setElevation(0);
        }
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Content and scan wait for usage access; onPermissionGranted runs now, or later after the
        // user grants it in settings.
        requestUsagePermission(R.string.cpu_cooler_title);
    }

    @Override
    public void onPermissionGranted() {
        ViewGroup container = findViewById(R.id.fl_container);
        content = getLayoutInflater().inflate(R.layout.cpu_cooler_content, container, false);
        container.addView(content);
        ((TextView) content.findViewById(R.id.tv_temperature)).setText(formatTemperature());
        statusText = content.findViewById(R.id.tv_status);
        coolButton = content.findViewById(R.id.btn_cool);
        coolButton.setOnClickListener(v -> cool());
        adapter = new BoostLoadingAdapter(this);
        adapter.setItems(apps);
        adapter.setSelectListener(this);
        RecyclerView recyclerView = content.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The scan callbacks fill apps as running processes are found.
        AppCleanManager.getInstance().scan(new AppCleanManager.CleanCallback() {
            @Override
            public void onItem(CleanItem item) {
                // Items that arrive while the screen is closing are ignored.
                if (item == null || isFinishing()) {
                    return;
                }
                // Another process of a listed app only raises its count.
                for (int i = 0; i < apps.size(); i++) {
                    if (TextUtils.equals(apps.get(i).getPackageName(), item.getPackageName())) {
                        apps.get(i).setCount(apps.get(i).getCount() + 1);
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
                // The first process of a package is appended, e.g. with three apps listed it goes
                // to index 3.
                apps.add(item);
                adapter.notifyItemInserted(apps.size() - 1);
            }

            @Override
            public void onResults(List<CleanItem> cached) {
                // A list kept from an earlier scan comes back here whole, with no items before it.
                if (cached != null && apps.isEmpty()) {
                    apps.addAll(cached);
                    adapter.notifyDataSetChanged();
                }
                onScanned();
            }
        });
    }

    /**
     * With no apps, the result page shows the normal message at once; otherwise the count is shown
     * and the button is enabled only if some item is already checked.
     */
    private void onScanned() {
        if (isFinishing()) {
            return;
        }
        scanned = true;
        if (apps.isEmpty()) {
            showResult(getString(R.string.cpu_cooler_normal));
            return;
        }
        statusText.setText(getString(R.string.cpu_cooler_apps_found, apps.size()));
        coolButton.setVisibility(View.VISIBLE);
        updateCoolButton();
    }

    private void cool() {
        // The count is taken before any removal, so with 4 of 6 apps checked the result reports 4
        // even as the list shrinks.
        final int count = checkedCount();
        // This locks toggling through isToggleEnabled, and disabling the button stops a second
        // run.
        cooling = true;
        coolButton.setEnabled(false);
        statusText.setText(R.string.cpu_cooler_cooling);
        // The manager stops the checked apps of its own list.
        AppCleanManager.getInstance().setCleanableApps(apps);
        AppCleanManager.getInstance().boost(new AppCleanManager.CleanCallback() {
            @Override
            public void onItem(CleanItem item) {
                // Each stopped app leaves the list; an item not found (index -1) is ignored.
                int index = apps.indexOf(item);
                if (index >= 0 && !isFinishing()) {
                    apps.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }

            @Override
            public void onResults(List<CleanItem> cleanableProcesses) {
                showResult(getString(R.string.cpu_cooler_result, count));
            }
        });
    }

    private void showResult(String message) {
        if (isFinishing()) {
            return;
        }
        ((ViewGroup) findViewById(R.id.fl_container)).removeView(content);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, GeneralTransitionFragment.newInstance(TAG, message))
                .commitAllowingStateLoss();
    }

    /**
     * Walks the whole list each time, so it stays correct after removals.
     */
    private int checkedCount() {
        int count = 0;
        for (CleanItem app : apps) {
            if (app.isChecked()) {
                count++;
            }
        }
        return count;
    }

    private void updateCoolButton() {
        coolButton.setEnabled(checkedCount() > 0);
    }

    /**
     * The battery's temperature, the phone's own sensor open to apps, in the unit chosen in
     * settings.
     */
    private String formatTemperature() {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 325 becomes 32.5; a missing extra
        // reads as 0.
        float celsius = BatteryUtils.getBatteryIntent().getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        // Celsius unless the preference is false; Locale.US keeps a decimal point, giving 32.5 and
        // never 32,5.
        if (PreferenceHelper.getInstance().getBoolean("key_is_celsius_unit", true)) {
            return getString(R.string.cpu_cooler_unit_celsius, String.format(Locale.US, "%.1f", celsius));
        }
        return getString(R.string.cpu_cooler_unit_fahrenheit, TemperatureUtils.celsiusToFahrenheitText(celsius));
    }

    @Override
    public boolean isToggleEnabled() {
        // True only after the scan ends and before cooling starts.
        return scanned && !cooling;
    }

    @Override
    public void onItemToggled(CleanItem item) {
        // Each toggle rechecks the button, so unchecking the last checked app disables it.
        updateCoolButton();
    }

    @Override
    protected String getResultType() {
        return TAG;
    }

    @Override
    protected String getPageName() {
        return "CpuCoolerPage";
    }
}
