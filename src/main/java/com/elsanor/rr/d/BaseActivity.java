/*
 * A base screen that keeps itself in context, logs a page event on every resume when the subclass
 * names its page, and maps the toolbar's Up arrow to back. Subclasses must supply getPageName and
 * may override the analytics category.
 */
package com.elsanor.rr.d;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elsanor.analytics.CrashReporter;

/**
 * Base of the app's screens: page analytics and Up in the toolbar.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * This activity, set before the subclass's onCreate code runs.
     */
    protected Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set for anything that call triggers.
        context = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One event per showing, labelled with the entry the screen was opened from.
        if (getPageName() != null) {
            // The from label is null when the screen was opened without that extra.
            CrashReporter.logEvent(getAnalyticsTag(), getPageName(), getIntent().getStringExtra("com.bat.clean.from"));
        }
    }

    /**
     * The toolbar's Up arrow acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The page name reported to analytics; null reports nothing.
     */
    protected abstract String getPageName();

    /**
     * The analytics category of the page event.
     */
    protected String getAnalyticsTag() {
        return "page_view";
    }
}
