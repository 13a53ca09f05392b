/*
 * Exercises the CPU cooler screen. The current temperature is shown first. Apps with recent usage
 * are listed as heating the phone, and cooling force-stops only the ticked ones before the screen
 * switches to the result fragment. Each test starts from fresh process state with usage access
 * granted through the Jobs helpers, on a screen 1600dp tall.
 */
package com.elsanor.rr.cpucooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.Jobs;
import com.elsanor.rr.result.GeneralResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import comyhj.rr.R;

/**
 * CPU cooler: the phone's temperature and the apps that heat it, cooled, then the result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CpuCoolerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so installed apps, usage records and preferences from an earlier
        // test do not carry over.
        Jobs.newProcess();
        Jobs.usageAccess(true);
    }

    private static CpuCoolerActivity open() {
        // The from extra carries the source name the home grid uses for this feature.
        return Robolectric.buildActivity(CpuCoolerActivity.class, new Intent(Jobs.app(), CpuCoolerActivity.class)
                .putExtra("com.bat.clean.from", "main_grid_cpu_cooler")).setup().get();
    }

    private static String text(CpuCoolerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean onResultPage(CpuCoolerActivity activity) {
        // The result page replaces the content of fl_container, so finding it there marks the end
        // of the flow.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof GeneralResultFragment;
    }

    @Test
    public void coolingStopsTheCheckedAppsThatHeatThePhone() throws Exception {
        long now = System.currentTimeMillis();
        Jobs.battery(80, 2, 4000, 415);
        // Both apps were last used a minute ago, so the scan reports two apps heating the phone.
        Jobs.install("com.example.game", "Game", false, 3 << 20);
        Jobs.install("com.example.chat", "Chat", false, 1 << 20);
        Jobs.used("com.example.game", now - 60_000, 600_000);
        Jobs.used("com.example.chat", now - 60_000, 300_000);

        // commit() writes synchronously, so the Fahrenheit choice is in place before the activity
        // reads it.
        Jobs.prefs().edit().putBoolean("key_is_celsius_unit", false).commit();
        CpuCoolerActivity activity = open();
        assertEquals("106.7°F", text(activity, R.id.tv_temperature));
        View cool = activity.findViewById(R.id.btn_cool);
        // The cool button only becomes visible once the scan has finished.
        Jobs.waitFor("the scan", () -> cool.getVisibility() == View.VISIBLE);
        assertEquals("2 apps are heating up your phone", text(activity, R.id.tv_status));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows start ticked: unticking both disables the button, and ticking Game again enables
        // it.
        Jobs.row(list, "Chat").performClick();
        Jobs.row(list, "Game").performClick();
        assertFalse(cool.isEnabled());
        Jobs.row(list, "Game").performClick();
        assertTrue(cool.isEnabled());
        cool.performClick();
        Jobs.waitFor("the result page", () -> onResultPage(activity));

        ActivityManager am = (ActivityManager) Jobs.app().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the ticked package is force-stopped, and the result text counts one app.
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.game"));
        assertFalse(shadowOf(am).isPackageForceStopped("com.example.chat"));
        assertEquals("Stopped 1 apps that heated up your phone", text(activity, R.id.tvResult));
    }

    @Test
    public void noHeatingAppsMeansANormalTemperature() throws Exception {
        // With no apps installed or used the scan finds nothing, and the screen goes straight to
        // the result page.
        CpuCoolerActivity activity = open();
        Jobs.waitFor("the result page", () -> onResultPage(activity));
        assertEquals("Your phone's temperature is normal", text(activity, R.id.tvResult));
    }
}
