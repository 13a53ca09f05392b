/*
 * Runs the battery saver screen end to end under Robolectric, with two user apps, a battery state
 * and usage access set up through Jobs before each test. open and start build the activity with a
 * "com.bat.clean.from" extra, and scanned waits until the Hibernate button appears after the scan.
 * The tests then read texts, toggle checks and wait for the result fragment. They also cover the
 * key_last_battery_saver stamp, which decides whether a later open skips the scan, and restoring
 * the progress page after ScannedAppsHolder has lost its apps.
 */
package com.elsanor.rr.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.Jobs;
import com.elsanor.rr.batterysaver.progress.BatterySaverProgressFragment;
import com.elsanor.rr.result.GeneralResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

import comyhj.rr.R;

/**
 * Battery saver: the battery's state, the apps that drained it since the last charge, optimising
 * the selected ones, then the result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BatterySaverTest {
    /**
     * Taken once per test, so usage times are set relative to it and the stamp written after a
     * full run can be compared with it.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        Jobs.newProcess();
        Jobs.usageAccess(true);
        // Read back below as level 40.0, 3.8 V and 47.1°C.
        Jobs.battery(40, 2, 3800, 471);
        Jobs.install("com.example.game", "Game", false, 1);
        Jobs.install("com.example.chat", "Chat", false, 1);
    }

    private static BSActivity open() {
        return start().setup().get();
    }

    private static ActivityController<BSActivity> start() {
        // The extra names the entry point the screen was opened from.
        return Robolectric.buildActivity(BSActivity.class, new Intent(Jobs.app(), BSActivity.class)
                .putExtra("com.bat.clean.from", "main_grid_battery_saver"));
    }

    private static String text(BSActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView scanned(BSActivity activity) throws InterruptedException {
        // btnFreeze exists and shows only once the scan has listed apps, so this waits for the
        // scan to end.
        Jobs.waitFor("the scan", () -> activity.findViewById(R.id.btnFreeze) != null
                && activity.findViewById(R.id.btnFreeze).getVisibility() == View.VISIBLE);
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void optimisingHibernatesTheCheckedDrainingApps() throws Exception {
        // Since the last six hours the battery fell to 40%: the game had three quarters of the
        // time in front, the chat one quarter.
        Jobs.used("com.example.game", now - 60_000, 3 * 3600_000);
        // The game had 3 h in front and the chat 1 h, both last used a minute or two ago.
        Jobs.used("com.example.chat", now - 120_000, 3600_000);
        File gameCache = Jobs.file(Environment.getExternalStorageDirectory(), "Android/data/com.example.game/cache/a", 100);
        File chatCache = Jobs.file(Environment.getExternalStorageDirectory(), "Android/data/com.example.chat/cache/a", 100);

        BSActivity activity = open();
        RecyclerView list = scanned(activity);
        assertEquals("40.0\nLevel", text(activity, R.id.tvCurrent));
        assertEquals("3.8\nVoltage (V)", text(activity, R.id.tvVoltage));
        assertEquals("47.1°C\nTemperature", text(activity, R.id.tvTemperature));
        assertEquals("Battery health: Good", text(activity, R.id.tvBatteryStatus));
        assertEquals("2 apps are draining your battery", text(activity, R.id.tvConsumeHint));
        // The drain is split by foreground time: the game's 135.0 mAh is three times the chat's
        // 45.0 mAh, matching 3 h against 1 h.
        assertNotNull(Jobs.text(Jobs.row(list, "Game"), "135.0 mAh"));
        assertNotNull(Jobs.text(Jobs.row(list, "Chat"), "45.0 mAh"));
        assertEquals("Hibernate 2", text(activity, R.id.btnFreeze));

        // Unchecking Chat drops the count on the button from 2 to 1.
        Jobs.row(list, "Chat").findViewById(R.id.chbBattery).performClick();
        assertEquals("Hibernate 1", text(activity, R.id.btnFreeze));
        activity.findViewById(R.id.btnFreeze).performClick();
        Jobs.waitFor("the result page", () -> Jobs.page(activity) instanceof GeneralResultFragment);

        // Only the checked game's external cache is deleted; the chat's stays.
        assertFalse(gameCache.exists());
        assertTrue(chatCache.exists());
        ActivityManager am = (ActivityManager) Jobs.app().getSystemService(Context.ACTIVITY_SERVICE);
        // getBackgroundPackage gives the last package passed to killBackgroundProcesses, so the
        // game was the app stopped.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals("Success", text(activity, R.id.tvResult));
        // Only a run over every app counts as done for the next two minutes.
        assertEquals(-1, Jobs.prefs().getLong("key_last_battery_saver", -1));
    }

    @Test
    public void checkAllTogglesTheSelectionAndAFullRunIsRemembered() throws Exception {
        Jobs.used("com.example.game", now - 60_000, 3 * 3600_000);
        Jobs.used("com.example.chat", now - 120_000, 3600_000);
        BSActivity activity = open();
        scanned(activity);

        // With nothing selected there is nothing to optimise.
        activity.findViewById(R.id.checkAllLayout).performClick();
        // With both apps unchecked, the button is hidden rather than disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.btnFreeze).getVisibility());
        activity.findViewById(R.id.checkAllLayout).performClick();
        assertEquals("Hibernate 2", text(activity, R.id.btnFreeze));
        activity.findViewById(R.id.btnFreeze).performClick();
        Jobs.waitFor("the result page", () -> Jobs.page(activity) instanceof GeneralResultFragment);
        // A run over all apps stores its time, which is at least the test's start.
        assertTrue(Jobs.prefs().getLong("key_last_battery_saver", -1) >= now);

        // Opened again straight after, the fresh stamp makes the screen show the result without a
        // scan.
        BSActivity again = open();
        Jobs.waitFor("the result page", () -> Jobs.page(again) instanceof GeneralResultFragment);
        assertEquals("Success", text(again, R.id.tvResult));
    }

    @Test
    public void theSavingPageRestoredInANewProcessFinishes() throws Exception {
        Jobs.used("com.example.game", now - 60_000, 3600_000);
        ActivityController<BSActivity> controller = start().setup();
        scanned(controller.get());
        controller.get().findViewById(R.id.btnFreeze).performClick();
        // Saved while the page shows, before its run reports back.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(Jobs.page(controller.get()) instanceof BatterySaverProgressFragment);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);

        // The new process has no scan to hand on.
        ScannedAppsHolder.getInstance().setApps(new ArrayList<>());
        // The bundle brings back the progress page, which has to reach the result with nothing to
        // optimise instead of staying on progress.
        BSActivity restored = start().setup(saved).get();
        Jobs.waitFor("the result page", () -> Jobs.page(restored) instanceof GeneralResultFragment);
    }

    @Test
    public void noDrainingAppsShowsTheResultWithATip() throws Exception {
        // No usage is recorded in this test, so no app drains and the scan goes straight to the
        // result.
        BSActivity activity = open();
        Jobs.waitFor("the result page", () -> Jobs.page(activity) instanceof GeneralResultFragment);
        assertEquals("No apps are draining your battery", text(activity, R.id.tvResult));
    }
}
