/*
 * First-run consent screen. Two text links open the privacy policy and the user agreement in
 * WebViewActivity. The start button records acceptance in preferences, opens the main screen and
 * closes this one.
 */
package com.elsanor.rr.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.library.common.prefs.PreferenceHelper;
import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.main.MainActivity;

import comyhj.rr.R;

/**
 * First-run screen: the privacy policy and user agreement, and the button that accepts them.
 * SAActivity opens it until "key_is_started" is set.
 */
public class StartActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, StartActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> WebViewActivity.start(this,
                getString(R.string.splash_desc_privacy_policy), "https://policy.example/agreement/app/privacy.html"));
        findViewById(R.id.tv_user_agreement).setOnClickListener(v -> WebViewActivity.start(this,
                getString(R.string.splash_desc_privacy_user), "https://policy.example/agreement/app/use.html"));
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            // Stored before leaving, so later launches see the flag and skip this screen.
            PreferenceHelper.getInstance().putBoolean("key_is_started", true);
            MainActivity.start(this);
            // Finished so that back from the main screen does not return here.
            finish();
        });
    }

    @Override
    protected String getPageName() {
        return "StartPage";
    }
}
