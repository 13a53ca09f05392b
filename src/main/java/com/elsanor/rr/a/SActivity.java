/*
 * Builds the settings screen as three QMUI group-list sections: general (temperature unit and a
 * lock-screen switch), cache (clearing the cache directory) and about (two web pages and the
 * about-us screen). The choices live in PreferenceHelper under key_is_celsius_unit and
 * key_lock_screen_switch, and both default to true. The unit dialog edits selectedUnit, an index
 * into unitNames. Only the OK button writes that index back as a boolean, so the preference and
 * the row's detail text change together.
 */
package com.elsanor.rr.a;

import lib.toast.util.ToastUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.library.common.file.FileUtils;
import com.library.common.prefs.PreferenceHelper;
import com.library.common.task.AsyncTaskRunner;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.databinding.SettingsActivityBinding;

import comyhj.rr.R;

public class SActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SActivity.class);
        context.startActivity(intent);
    }

    private SettingsActivityBinding binding;
    /**
     * temperatureItem is kept as a field so that onUnitConfirm can rewrite its detail text.
     */
    private QMUICommonListItemView temperatureItem, lockScreenItem;
    /**
     * Index 0 is Celsius and index 1 is Fahrenheit, the same order that selectedUnit and the
     * dialog use.
     */
    private String[] unitNames = new String[2];
    /**
     * 0 means Celsius and 1 Fahrenheit. It is saved as key_is_celsius_unit = (selectedUnit == 0).
     */
    private int selectedUnit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.settings_activity);
        setupToolbar();
        setupItems();
    }

    private void setupItems() {
        // One listener is shared by all three About rows; onItemClick tells the rows apart by
        // their tags.
        View.OnClickListener onClickListener = this::onItemClick;
        // Vertical orientation places the current unit name below the row title as detail text.
        temperatureItem = binding.groupListView.createItemView(getString(R.string.settings_temperature_unit));
        temperatureItem.getTextView().setTextColor(getResources().getColor(R.color.white));
        temperatureItem.getDetailTextView().setTextColor(getResources().getColor(R.color.common_desc_text_color));
        temperatureItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        temperatureItem.setOrientation(QMUICommonListItemView.VERTICAL);
        // A missing preference counts as Celsius, which matches the default in reloadSelectedUnit.
        boolean isCelsius = PreferenceHelper.getInstance().getBoolean("key_is_celsius_unit", true);
        selectedUnit = isCelsius ? 0 : 1;
        temperatureItem.setDetailText(getString(
                isCelsius ? R.string.settings_temperature_unit_celsius
                        : R.string.settings_temperature_unit_fahrenheit
        ));
        unitNames[0] = getString(R.string.settings_temperature_unit_celsius);
        unitNames[1] = getString(R.string.settings_temperature_unit_fahrenheit);

        lockScreenItem = binding.groupListView.createItemView(
                getString(R.string.settings_lock_screen));
        lockScreenItem.getTextView().setTextColor(getResources().getColor(R.color.white));
        lockScreenItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        // 监听 + 默认选中
        lockScreenItem.getSwitch().setChecked(
                PreferenceHelper.getInstance().getBoolean("key_lock_screen_switch", true));
        // Each toggle is written straight to the preference, with no confirm step like the one the
        // unit dialog has.
        lockScreenItem.getSwitch().setOnCheckedChangeListener(
                (buttonView, isChecked) -> onLockScreenChanged(buttonView, isChecked));

        // This row gets no tag, which is what sends its click to AActivity instead of to a web
        // page.
        QMUICommonListItemView appInfoItem = binding.groupListView.createItemView(getString(R.string.about_us_title));
        appInfoItem.getTextView().setTextColor(getResources().getColor(R.color.white));
        appInfoItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        // Rows appear in the order of the addItemView(item, listener) calls. The lock screen row is added
        // with a null listener, so only its switch reacts.
        QMUIGroupListView.newSection(this)
                .setTitle(getString(R.string.settings_group_general))
                .addItemView(temperatureItem, v -> onUnitClick(v))
                .addItemView(lockScreenItem, null)
                .addTo(binding.groupListView);

        QMUICommonListItemView clearCacheItem = binding.groupListView.createItemView(getString(R.string.settings_item_clear_cache));
        clearCacheItem.getTextView().setTextColor(getResources().getColor(R.color.white));
        clearCacheItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        QMUIGroupListView.newSection(this)
                .setTitle(getString(R.string.settings_group_cache))
                .addItemView(clearCacheItem, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The deletion runs on AsyncTaskRunner, off the click thread. The success
                        // toast below is shown as soon as the task is queued, not when the
                        // deletion ends.
                        AsyncTaskRunner.getInstance().execute(new Runnable() {

                            @Override
                            public void run() {
                                FileUtils.deleteDir(getCacheDir());
                            }
                        });
                        ToastUtils.makeSuccess(context, R.string.settings_item_clear_cache_success).show();
                    }
                })
                .addTo(binding.groupListView);

        QMUICommonListItemView userAgreementItem = binding.groupListView.createItemView(getString(R.string.splash_desc_privacy_policy));
        userAgreementItem.getTextView().setTextColor(getResources().getColor(R.color.white));
        // The tag holds the page address that onItemClick opens in WebViewActivity, using the row
        // title as the page title.
        userAgreementItem.setTag("https://policy.example/agreement/app/privacy.html");
        userAgreementItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView privateAgreementItem = binding.groupListView.createItemView(getString(R.string.splash_desc_privacy_user));
        privateAgreementItem.getTextView().setTextColor(getResources().getColor(R.color.white));
        privateAgreementItem.setTag("https://policy.example/agreement/app/use.html");
        privateAgreementItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUIGroupListView.newSection(this)
                .setTitle(getString(R.string.settings_group_about))
                .addItemView(userAgreementItem, onClickListener)
                .addItemView(privateAgreementItem, onClickListener)
                .addItemView(appInfoItem, onClickListener)
                .addTo(binding.groupListView);
    }

    /**
     * A row with a non-empty tag opens that address in WebViewActivity, titled with the row text.
     * A row without a tag, which here is only the app info row, opens AActivity. Views that are
     * not QMUICommonListItemView are ignored.
     */
    private void onItemClick(View view) {
        if (view instanceof QMUICommonListItemView) {
            QMUICommonListItemView item = (QMUICommonListItemView) view;
            CharSequence text = item.getText();
            String url = null;
            if (item.getTag() != null) {
                url = item.getTag().toString();
            }
            if (TextUtils.isEmpty(url)) {
                AActivity.start(context);
            } else {
                WebViewActivity.start(context, text.toString(), url);
            }
        }
    }

    private static void onLockScreenChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceHelper.getInstance().putBoolean("key_lock_screen_switch", isChecked);
    }

    private void onUnitClick(View v) {
        // Reloads the saved unit first so that a choice left by a cancelled dialog is discarded.
        // For example, if the user taps Fahrenheit (selectedUnit 1) and presses Cancel, the next
        // open starts again from the saved Celsius (0).
        reloadSelectedUnit();
        showUnitDialog();
    }

    private void showUnitDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.settings_temperature_unit)
                .setSingleChoiceItems(unitNames, selectedUnit, (dialog, which) -> onUnitSelected(dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onUnitCancel(dialog, which))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onUnitConfirm(dialog, which))
                .show();
    }

    private void onUnitSelected(DialogInterface dialog, int which) {
        // which is the index of the tapped row in unitNames; nothing is saved until OK is pressed.
        selectedUnit = which;
    }

    /**
     * Cancel only closes the dialog. selectedUnit may still hold the tapped index until
     * onUnitClick resets it.
     */
    private static void onUnitCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onUnitConfirm(DialogInterface dialog, int which) {
        // Uses selectedUnit as it stands, so pressing OK without tapping a row keeps the index the
        // dialog opened with.
        String unitName = unitNames[selectedUnit];
        PreferenceHelper.getInstance().putBoolean("key_is_celsius_unit", selectedUnit == 0);
        temperatureItem.setDetailText(unitName);
        dialog.dismiss();
    }

    private void reloadSelectedUnit() {
        boolean isCelsius = PreferenceHelper.getInstance().getBoolean("key_is_celsius_unit", true);
        selectedUnit = isCelsius ? 0 : 1;
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.settings_title);
        // setElevation needs Lollipop (API 21), and an elevation of 0 drops the toolbar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.setElevation(0);
        }
        setSupportActionBar(binding.toolbar);
        // The action bar is set up only when getSupportActionBar() returns non-null after setSupportActionBar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected String getPageName() {
        return "SettingsPage";
    }
}
