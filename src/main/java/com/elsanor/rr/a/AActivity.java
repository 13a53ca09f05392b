/*
 * Shows the about-us screen. start() launches it, and onCreate inflates the layout through data
 * binding and then installs the bound toolbar as the action bar with an up arrow.
 */
package com.elsanor.rr.a;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.databinding.AboutBaseBinding;

import comyhj.rr.R;

public class AActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AActivity.class);
        context.startActivity(intent);
    }

    private AboutBaseBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be assigned before setupToolbar runs, because setupToolbar reads
        // binding.toolbar.
        binding = DataBindingUtil.setContentView(this, R.layout.aboutus_activity);
        setupToolbar();
    }

    @Override
    protected String getPageName() {
        return "AboutusPage";
    }

    private void setupToolbar() {

        binding.toolbar.setTitle(R.string.about_us_title);
        // setElevation exists only from Lollipop (API 21), so older devices skip this call. An
        // elevation of 0 removes the toolbar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.setElevation(0);
        }
        setSupportActionBar(binding.toolbar);
        // The action bar is set up after setSupportActionBar, and only when getSupportActionBar() returns non-null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }
}
