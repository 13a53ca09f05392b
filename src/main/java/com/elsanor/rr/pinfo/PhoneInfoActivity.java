/*
 * Shows the phone's memory and storage status at the top and a list of device facts below it.
 * onCreate sets the toolbar as the action bar and inflates the fact container into flContainer. It
 * adds the status fragment on a first start only, then appends one label-value row per fact, in
 * the order of the calls, with DeviceUtils supplying the values.
 */
package com.elsanor.rr.pinfo;

import android.hardware.Sensor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.databinding.PhoneInfoActivityBinding;
import com.elsanor.rr.util.DeviceUtils;

import comyhj.rr.R;

/**
 * The RAM and storage card (PhoneInfoStatusFragment) above the device's facts.
 */
public class PhoneInfoActivity extends BaseActivity {
    private PhoneInfoActivityBinding binding;
    private LinearLayout deviceInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.phone_info_activity);
        binding.toolbar.setTitle(R.string.mobile_info_title);
        // Elevation exists from API 21; setting it to 0 removes the toolbar's shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.setElevation(0);
        }
        setSupportActionBar(binding.toolbar);
        // getSupportActionBar can return null, so the up button is enabled only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Inflated against flContainer for its layout params, then added by hand.
        View content = getLayoutInflater().inflate(R.layout.phone_info_content, binding.flContainer, false);
        binding.flContainer.addView(content);
        // addFact writes into this container, so it must be set before the first fact is added.
        deviceInfo = content.findViewById(R.id.ll_device_info);
        // On recreation the fragment manager restores the status fragment itself; replacing it
        // again would throw the restored one away for a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_status, PhoneInfoStatusFragment.newInstance())
                    .commit();
        }
        addFact(R.string.phone_info_brand, DeviceUtils.getBrand());
        addFact(R.string.phone_info_model, DeviceUtils.getModel());
        addFact(R.string.phone_info_hardware, DeviceUtils.getHardware());
        addFact(R.string.phone_info_os_version, DeviceUtils.getOsVersion());
        // Screen size goes through a format string with the value as its argument, while the other
        // values are shown as DeviceUtils returns them.
        addFact(R.string.phone_info_screen_size, getString(R.string.phone_info_screen_size_value, DeviceUtils.getScreenSize()));
        addFact(R.string.phone_info_resolution, DeviceUtils.getScreenResolution());
        // The core count is an int, so it is turned into text first.
        addFact(R.string.phone_info_cpu_cores, String.valueOf(DeviceUtils.getCpuCoreCount()));
        addFact(R.string.phone_info_ram, DeviceUtils.getTotalMemoryGb());
        addFact(R.string.phone_info_multitouch, supported(DeviceUtils.hasMultitouch()));
        // Sensor checks take a Sensor type constant and show as supported or unsupported text.
        addFact(R.string.phone_info_gyroscope, supported(DeviceUtils.hasSensor(Sensor.TYPE_GYROSCOPE)));
        addFact(R.string.phone_info_light_sensor, supported(DeviceUtils.hasSensor(Sensor.TYPE_LIGHT)));
        addFact(R.string.phone_info_proximity_sensor, supported(DeviceUtils.hasSensor(Sensor.TYPE_PROXIMITY)));
    }

    private String supported(boolean has) {
        // Maps a yes/no check to the supported or unsupported string.
        return getString(has ? R.string.phone_info_supported : R.string.phone_info_unsupported);
    }

    private void addFact(@StringRes int label, String value) {
        // Each row is inflated against deviceInfo for its layout params and appended, so rows
        // appear in call order.
        View row = getLayoutInflater().inflate(R.layout.phone_info_device_item, deviceInfo, false);
        ((TextView) row.findViewById(R.id.tv_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_value)).setText(value);
        deviceInfo.addView(row);
    }

    @Override
    protected String getPageName() {
        return "PhoneInfoPage";
    }
}
