/*
 * Checks the result page that a finished job leads to, using the junk clean screen. Because setUp
 * saves a recent scan time, that screen goes to the transition and then lists ten recommendations.
 * resultPage builds a new clean screen and waits for those ten rows, and the test calls it twice
 * so the second list shows the effect of tapping the first. The class-wide h1600dp qualifier gives
 * a screen tall enough for all ten rows to be laid out as children, which the wait and lastTitle
 * rely on.
 */
package com.elsanor.rr.result;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.Jobs;
import com.elsanor.rr.batterysaver.BSActivity;
import com.elsanor.rr.clean.CActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import comyhj.rr.R;

/**
 * The pages every job ends in: the transition, then the result page recommending the other
 * features, least recently opened first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ResultPageTest {

    @Before
    public void setUp() throws Exception {
        Jobs.newProcess();
        shadowOf(Jobs.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // A junk clean just ran, so its page goes straight to the transition.
        Jobs.prefs().edit().putLong("last_clean_scan_timenull", System.currentTimeMillis()).commit();
    }

    private static CActivity resultPage() throws InterruptedException {
        CActivity activity = Robolectric.buildActivity(CActivity.class, new Intent(Jobs.app(), CActivity.class)).setup().get();
        // The list view exists only after the transition, so the wait checks that it is present
        // before counting its ten children.
        Jobs.waitFor("the recommendations", () -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() == 10);
        assertEquals("Success", ((TextView) activity.findViewById(R.id.tvResult)).getText().toString());
        return activity;
    }

    private static String lastTitle(RecyclerView list) {
        // The bottom row holds the feature opened most recently, since the list runs from the
        // least recently opened.
        return ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void recommendationsOpenTheirFeatureAndTheOpenedOneMovesLast() throws Exception {
        CActivity activity = resultPage();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The feature just used is left out.
        assertNull(Jobs.text(list, "Junk Files"));
        assertNotNull(Jobs.text(list, "Memory Boost"));
        // Battery Saver must not be last already, or the final check would pass even if the tap
        // changed nothing.
        assertTrue(!"Battery Saver".equals(lastTitle(list)));

        Jobs.row(list, "Battery Saver").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BSActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("general_result_list_battery_saver", next.getStringExtra("com.bat.clean.from"));
        // Tapping a recommendation starts its feature with a from extra naming the result list,
        // and it closes the result page.
        assertTrue(activity.isFinishing());

        // On a fresh result page, the Battery Saver feature that was just opened is at the bottom.
        assertEquals("Battery Saver", lastTitle(resultPage().findViewById(R.id.recyclerView)));
    }
}
