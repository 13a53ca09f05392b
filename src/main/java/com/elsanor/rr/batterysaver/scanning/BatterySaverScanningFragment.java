/*
 * Runs the scan page. While the view model looks up apps that drew battery since the last charge,
 * the scanning layout is shown. An empty result hands off to the host's result page. Otherwise the
 * page shows battery level, voltage, temperature and health above a checklist of apps. Item checks
 * and the select-all row go to the view model, whose live data drive the select-all icon, the
 * freeze button and list redraws. Pressing freeze stores the checked apps in ScannedAppsHolder,
 * records the time when every app was checked, and asks the host for the progress page.
 */
package com.elsanor.rr.batterysaver.scanning;

import android.content.Context;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.library.common.prefs.PreferenceHelper;
import com.library.common.util.DateFormatter;
import com.library.common.util.NumberUtils;
import com.sdk.clean.battery.BatteryUtils;
import com.sdk.clean.model.DrainedApp;
import com.elsanor.rr.adapter.BatteryScanAdapter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.batterysaver.BatterySaverNavigator;
import com.elsanor.rr.databinding.FragmentBatterySaverScanningBinding;
import com.elsanor.rr.util.AppUtils2;
import com.elsanor.rr.util.NavBarUtils;
import com.elsanor.rr.util.TemperatureUtils;

import comyhj.rr.R;

import java.util.List;

public class BatterySaverScanningFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "";
    /**
     * Created when the app list arrives and null until then, which refreshAdapter checks.
     */
    private BatteryScanAdapter adapter;

    private FragmentBatterySaverScanningBinding binding;
    private BatterySaverNavigator navigator;
    private BatterySaverScanningViewModel viewModel;

    public static BatterySaverScanningFragment newInstance() {
        Bundle bundle = new Bundle();
        BatterySaverScanningFragment fragment = new BatterySaverScanningFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement BatterySaverNavigator; any other host makes this cast throw.
        this.navigator = (BatterySaverNavigator) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = FragmentBatterySaverScanningBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAdded()) {
            this.viewModel = ViewModelProviders.of(this).get(BatterySaverScanningViewModel.class);
            // Each call starts a new scan. Its result reaches the main thread later, so the
            // observers registered below still receive it.
            this.viewModel.loadBatteryStatus();
            observeApps();
            observeFreezeCount();
            observeCurrentStatus();
            observeSelectionState();
            observeStatusText();
        }
    }

    private void observeStatusText() {
        // The name is not used; any event here only redraws the list. The view model sends one
        // after select-all has changed every item's check state.
        this.viewModel.getCurrentAppLiveData().observe(this, appName -> refreshAdapter(appName));
    }

    private void refreshAdapter(String appName) {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void observeSelectionState() {
        this.viewModel.getCheckedStateLiveData().observe(this, checkedState -> updateCheckbox(checkedState));
    }

    /**
     * The view model sets 0, 1 and 2 for none, some and all apps checked; any other value leaves
     * the icon as it is.
     */
    private void updateCheckbox(Integer checkedState) {
        if (checkedState == null) {
            return;
        }
        if (checkedState.intValue() == 0) {
            this.binding.ivCheckAll.setImageResource(R.drawable.battery_saver_checkbox_unchecked);
        } else if (checkedState.intValue() == 1) {
            this.binding.ivCheckAll.setImageResource(R.drawable.battery_saver_checkbox_partial_checked);
        } else if (checkedState.intValue() == 2) {
            this.binding.ivCheckAll.setImageResource(R.drawable.battery_saver_checkbox_checked);
        }
    }

    /**
     * The text is ignored. The view model sends this event when no app is left checked, so the
     * freeze button is hidden.
     */
    private void onStatusTextChanged(String text) {
        hideFreezeCount();
    }

    private void observeCurrentStatus() {
        this.viewModel.getStatusLiveData().observe(this, text -> onStatusTextChanged(text));
    }

    private void observeFreezeCount() {
        this.viewModel.getFreezeCountLiveData().observe(this, count -> updateFreezeCount(count));
    }

    /**
     * The view model sends a count whenever at least one app is checked; null values are skipped.
     */
    private void updateFreezeCount(Integer count) {
        if (count != null) {
            showFreezeCount(count.intValue());
        }
    }

    private void showFreezeCount(int count) {
        this.binding.btnFreeze.setVisibility(View.VISIBLE);
        this.binding.btnFreeze.setText(getString(R.string.battery_saver_freeze_count, new Object[]{Integer.valueOf(count)}));
    }

    private void hideFreezeCount() {
        this.binding.btnFreeze.setVisibility(View.GONE);
    }

    private void observeApps() {
        this.viewModel.getAppsLiveData().observe(this, apps -> onAppsLoaded(apps));
    }

    /**
     * Both scanning views are hidden first so neither branch leaves them on screen; a null or
     * empty list goes to the host's result page instead of a list.
     */
    private void onAppsLoaded(List<DrainedApp> packageNames) {
        this.binding.scanningLayout.setVisibility(View.GONE);
        this.binding.scanningProgress.setVisibility(View.GONE);
        if (packageNames == null || packageNames.isEmpty()) {
            showNoAppsState();
        } else {
            showApps(packageNames);
        }
    }

    private void showApps(List<DrainedApp> packageNames) {
        this.binding.resultLayout.setVisibility(View.VISIBLE);
        showBatteryInfo();
        setupRecycler(packageNames);
        // The hint and the first freeze count use the full list size; the view model marks the
        // select-all state as all checked when the list arrives.
        showConsumeHint(packageNames.size());
        bindCheckAllButton();
    }

    private void bindCheckAllButton() {
        this.binding.checkAllLayout.setOnClickListener(view -> onCheckAllClick(view));
    }

    private void onCheckAllClick(View view) {
        this.viewModel.toggleSelectAll();
    }

    private void showConsumeHint(int count) {
        if (count > 0) {
            String hint = getString(R.string.battery_saver_battery_consume_hint, new Object[]{Integer.valueOf(count)});
            // Falls back from the time charging stopped to the time it started, the same window
            // the view model scanned, so the since line names the scan's start.
            long lastChargedTime = PreferenceHelper.getInstance().getLong("last_charging_off_time");
            if (lastChargedTime <= 0) {
                lastChargedTime = PreferenceHelper.getInstance().getLong("last_charging_on_time");
            }
            // No charging time recorded: count from six hours ago
            if (lastChargedTime <= 0) {
                lastChargedTime = System.currentTimeMillis() - 21600000;
            }
            String since = getString(R.string.battery_saver_since, new Object[]{DateFormatter.format(Long.valueOf(lastChargedTime))});
            this.binding.tvConsumeHint.setText(hint);
            this.binding.tvSince.setText(since);
            // The fragment itself handles the freeze click, and onClick checks the view id.
            this.binding.btnFreeze.setOnClickListener(this);
            showFreezeCount(count);
            return;
        }
        // A count of zero hides the freeze button instead.
        hideFreezeCount();
    }

    private void setupRecycler(List<DrainedApp> packageNames) {
        this.adapter = new BatteryScanAdapter(getActivity(), packageNames);
        // Positions from the adapter are used as indexes into the view model's list, so both must
        // hold the apps in the same order.
        this.adapter.setCheckListener((position, checked) -> onItemChecked(position, checked));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(AppUtils2.getAppContext().getResources().getDrawable(R.drawable.battery_saver_scanning_recycle_item_divider));
        this.binding.recyclerView.addItemDecoration(itemDecoration);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.binding.recyclerView.setAdapter(this.adapter);
    }

    private void onItemChecked(int position, boolean checked) {
        this.viewModel.setAppChecked(position, checked);
    }

    private void showBatteryInfo() {
        // Without extras on the battery intent, neither the level and health lines nor the header
        // colour are set.
        Bundle bundle = BatteryUtils.getBatteryIntent().getExtras();
        if (bundle == null) {
            return;
        }
        showBatteryLevel(bundle);
        showBatteryHealth(bundle);
    }

    private void showBatteryLevel(Bundle bundle) {
        if (getActivity() == null) {
            return;
        }
        int level = bundle.getInt("level", 0);
        int max = bundle.getInt("scale", 100);
        int voltage = bundle.getInt("voltage", 0);
        int temperature = bundle.getInt("temperature", 0);
        // Level 45 on scale 100 gives 45.0; level 3 on scale 4 gives 75.0. The result is rounded
        // to two decimals.
        float percentage = NumberUtils.round(((float) (level * 100)) / ((float) max), 2);
        this.binding.tvCurrent.setText(buildSpannable(percentage + "", getString(R.string.battery_saver_current)));
        // Voltage is reported in millivolts, temperature in tenths of a degree
        this.binding.tvVoltage.setText(buildSpannable((1.0d * ((double) voltage)) / 1000.0d + "", getString(R.string.battery_saver_voltage)));
        // Celsius is the default when no unit is stored. A reading of 315 shows 31.5 in Celsius,
        // or that value converted for Fahrenheit.
        if (PreferenceHelper.getInstance().getBoolean("key_is_celsius_unit", true)) {
            this.binding.tvTemperature.setText(buildSpannable(getActivity().getResources().getString(R.string.cpu_cooler_unit_celsius, new Object[]{String.valueOf(temperature / 10f)}), getString(R.string.battery_saver_temperature)));
        } else {
            this.binding.tvTemperature.setText(buildSpannable(getActivity().getResources().getString(R.string.cpu_cooler_unit_fahrenheit, new Object[]{String.valueOf(TemperatureUtils.celsiusToFahrenheitText(((float) temperature) * 0.1f))}), getString(R.string.battery_saver_temperature)));
        }
    }

    private void setStatusBarColor(int colorInt) {
        if (getActivity() == null) {
            return;
        }
        // The argument is a colour resource id. It is resolved here to a colour for the toolbar
        // and navigation bar and passed as a resource to the header.
        int color = getActivity().getResources().getColor(colorInt);
        // Finds the toolbar in the host activity's layout, outside this fragment's binding.
        getActivity().findViewById(R.id.toolbar).setBackgroundColor(color);
        this.binding.headerLayout.setBackgroundResource(colorInt);
        NavBarUtils.setNavBarColor(getActivity(), color);
    }

    private void showBatteryHealth(Bundle bundle) {
        // Defaults to 1 when the extra is missing. Only BATTERY_HEALTH_GOOD gets the primary
        // colour and the good icon; every other value gets the orange ones.
        int health = bundle.getInt("health", 1);
        if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            setStatusBarColor(R.color.colorPrimary);
            this.binding.ivBatteryHealth.setImageResource(R.drawable.battery_saver_scanning_battery_health_good);
        } else {
            setStatusBarColor(R.color.battery_saver_orange);
            this.binding.ivBatteryHealth.setImageResource(R.drawable.battery_saver_scanning_battery_health_other);
        }
        String title = getString(R.string.battery_saver_battery_status);
        String[] healthTextArray = getResources().getStringArray(R.array.battery_saver_batter_heath_array);
        String strhealth = null;
        try {
            // Health h maps to index h-1, and values beyond the array length use the last entry,
            // so with six entries health 7 uses index 5. A value below 1 gives a negative index,
            // and the catch turns that into the last entry too.
            strhealth = healthTextArray[(health > healthTextArray.length ? healthTextArray.length : health) - 1];
        } catch (Exception e) {
            strhealth = healthTextArray[healthTextArray.length - 1];
        }
        SpannableString spannable = new SpannableString(title + " " + strhealth);
        // The span starts one character before the health text, so the space and the health text
        // are enlarged 1.6 times and the title keeps its size.
        spannable.setSpan(new RelativeSizeSpan(1.6f), (spannable.length() - strhealth.length()) - 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.binding.tvBatteryStatus.setText(spannable);
    }

    private SpannableString buildSpannable(String st1, String st2) {
        SpannableString spannableString = new SpannableString(st1 + "\n" + st2);
        // The first line is enlarged 1.4 times. The grey span starts one character early, so it
        // covers the newline and the whole second line.
        spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, st1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(232, 232, 232)), (spannableString.length() - st2.length()) - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showNoAppsState() {
        this.binding.scanningLayout.setVisibility(View.GONE);
        if (this.navigator != null) {
            // The host shows its result page with a no-drained-apps message in place of the list.
            this.navigator.showResultPage(null, AppUtils2.getAppContext().getString(R.string.general_result_battery_no_apps_drained_tips));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnFreeze) {
            // The selection is stored before the page switch, so the progress view model finds the
            // chosen apps in ScannedAppsHolder when it starts.
            this.viewModel.saveSelection();
            // The time that lets the host skip to the result page is stored only when every app
            // was checked, which is state 2.
            if (this.viewModel.getCheckedStateLiveData().getValue() != null && this.viewModel.getCheckedStateLiveData().getValue().intValue() == 2) {
                PreferenceHelper.getInstance().putLong("key_last_battery_saver", System.currentTimeMillis());
            }
            if (this.navigator != null) {
                this.navigator.showProgressFragment();
            }
        }
    }

    @Override
    protected String getPageName() {
        return "BatterySaverScanningFragment";
    }
}
