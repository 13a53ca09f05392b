/*
 * Runs the memory boost screen under Robolectric with two user apps, one system app and this app
 * itself, all recently used, so the scan has to leave out the last two. scanned waits for the
 * boost button to be visible and clickable. lastBoost writes the last_boost_time preference, which
 * limits which usage counts. The tests follow the flow to the result fragment and check
 * force-stops, the stored total and the stamp.
 */
package com.elsanor.rr.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.Jobs;
import com.elsanor.rr.boost.loading.BoostLoadingFragment;
import com.elsanor.rr.result.GeneralResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import comyhj.rr.R;

/**
 * Memory boost: usage access, the running apps that are not the system's, stopping the ones left
 * checked, then the result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BoostTest {
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        Jobs.newProcess();
        // The last argument comes back as the row's size: 3 << 20 bytes shows as "3.0 MB".
        Jobs.install("com.example.game", "Game", false, 3 << 20);
        Jobs.install("com.example.chat", "Chat", false, 1 << 20);
        Jobs.install("com.android.phone", "Phone", true, 1 << 20);
        Jobs.used("com.example.game", now - 60_000, 600_000);
        // The chat was last used twenty minutes ago; the game and the phone app one minute ago.
        Jobs.used("com.example.chat", now - 20 * 60_000, 300_000);
        Jobs.used("com.android.phone", now - 60_000, 600_000);
        // This app's own use, just now; the two-row list below shows it is left out.
        Jobs.used(Jobs.app().getPackageName(), now, 1000);
    }

    private static ActivityController<BoostActivity> open() {
        return Robolectric.buildActivity(BoostActivity.class, new Intent(Jobs.app(), BoostActivity.class)
                .putExtra("com.bat.clean.from", "main_grid_memory_boost")).setup();
    }

    private static RecyclerView scanned(BoostActivity activity) throws InterruptedException {
        View boost = activity.findViewById(R.id.iv_boost);
        // A visible button with a click listener marks the end of the scan.
        Jobs.waitFor("the scan", () -> boost.getVisibility() == View.VISIBLE && boost.hasOnClickListeners());
        return activity.findViewById(R.id.recyclerView);
    }

    private static String text(BoostActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void lastBoost(long time) {
        // commit() writes at once, so the value is in place before the activity reads it.
        Jobs.prefs().edit().putLong("last_boost_time", time).commit();
    }

    @Test
    public void boostStopsTheAppsLeftChecked() throws Exception {
        Jobs.usageAccess(true);
        BoostActivity activity = open().get();
        RecyclerView list = scanned(activity);
        // Two rows: the system phone app and this app are left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(Jobs.text(Jobs.row(list, "Game"), "3.0 MB"));
        assertNotNull(Jobs.text(Jobs.row(list, "Chat"), "1.0 MB"));
        // 3 MB plus 1 MB, since both rows start checked.
        assertEquals("Selected: 4.0 MB", text(activity, R.id.selectedSizeText));

        // A tap anywhere on the row toggles its check.
        Jobs.row(list, "Chat").performClick();
        assertEquals("Selected: 3.0 MB", text(activity, R.id.selectedSizeText));
        activity.findViewById(R.id.iv_boost).performClick();
        Jobs.waitFor("the result page", () -> Jobs.page(activity) instanceof GeneralResultFragment);

        ActivityManager am = (ActivityManager) Jobs.app().getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.game"));
        assertFalse(shadowOf(am).isPackageForceStopped("com.example.chat"));
        // Only the stopped game's 3 << 20 bytes are added; the unchecked chat's 1 MB is not.
        assertEquals(1 + (3 << 20), Jobs.prefs().getLong("key_total_clean_size", -1));
        assertTrue(Jobs.prefs().getLong("last_boost_time", -1) >= now);
        assertEquals("3.0 MB freed", text(activity, R.id.tvResult));
    }

    @Test
    public void withoutUsageAccessAGuideLeadsToSettingsAndTheScanStartsOnReturn() throws Exception {
        Jobs.usageAccess(false);
        ActivityController<BoostActivity> controller = open();
        BoostActivity activity = controller.get();
        // While the hint shows, no page fragment has been added.
        assertEquals("Memory Boost needs usage access: find this app in the list and turn it on", text(activity, R.id.tvHint));
        assertNull(Jobs.page(activity));
        activity.findViewById(R.id.btnOk).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        Jobs.usageAccess(true);
        // A full leave-and-return cycle; the scan starts within it once access is on.
        controller.pause().stop().restart().start().resume();
        assertNull(activity.findViewById(R.id.tvHint));
        // Right after resume, the hint is gone and the loading page shows.
        assertTrue(Jobs.page(activity) instanceof BoostLoadingFragment);
        assertEquals(2, scanned(activity).getAdapter().getItemCount());
    }

    @Test
    public void theLastBoostLimitsWhatIsFound() throws Exception {
        Jobs.usageAccess(true);
        // Ten minutes after a boost only the apps used since then are listed.
        lastBoost(now - 10 * 60_000);
        BoostActivity activity = open().get();
        RecyclerView list = scanned(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(Jobs.text(list, "Game"));

        // Half a minute after a boost there is nothing to boost.
        lastBoost(now - 10_000);
        BoostActivity again = open().get();
        Jobs.waitFor("the result page", () -> Jobs.page(again) instanceof GeneralResultFragment);
        assertEquals("Success", text(again, R.id.tvResult));
    }
}
