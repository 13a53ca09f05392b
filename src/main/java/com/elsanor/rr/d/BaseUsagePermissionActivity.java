/*
 * Gates a feature on usage access. A subclass calls requestUsagePermission, and with access it
 * gets onPermissionGranted at once; otherwise a full-screen wizard is added over the content and
 * its button opens the system settings. On each later resume, if the wizard is showing and access
 * now exists, the wizard is removed and onPermissionGranted runs.
 */
package com.elsanor.rr.d;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.elsanor.rr.databinding.UsagePermissionWizardActivityBinding;
import com.elsanor.rr.util.UsageAccessUtils;

import comyhj.rr.R;

/**
 * A feature screen that needs usage access. Without it, a wizard covers the screen and leads to
 * the system's usage-access settings; the feature starts once access is granted.
 */
public abstract class BaseUsagePermissionActivity extends BaseTransitionActivity {
    /**
     * Built once and reused; whether it is attached tells onResume that access is still awaited.
     */
    private UsagePermissionWizardActivityBinding wizard;

    public abstract void onPermissionGranted();

    protected void requestUsagePermission(@StringRes int titleRes) {
        if (UsageAccessUtils.hasUsageAccess()) {
            onPermissionGranted();
            return;
        }
        if (wizard == null) {
            wizard = DataBindingUtil.inflate(getLayoutInflater(), R.layout.usage_permission_wizard_activity, null, false);
            // Touches stop here rather than reaching the screen below.
            wizard.getRoot().setClickable(true);
            wizard.btnOk.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)));
        }
        // The hint names the feature whose title was passed in.
        wizard.tvHint.setText(getString(R.string.usage_permission_wizard_hint, getString(titleRes)));
        // Added only if not already attached, so a repeated request shows one wizard.
        if (wizard.getRoot().getParent() == null) {
            addContentView(wizard.getRoot(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Back from the settings: the wizard goes and the feature starts once access is there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wizard != null && wizard.getRoot().getParent() != null && UsageAccessUtils.hasUsageAccess()) {
            ((ViewGroup) wizard.getRoot().getParent()).removeView(wizard.getRoot());
            onPermissionGranted();
        }
    }
}
