/*
 * Checks MainActivity's bottom navigation and back handling. Each tab is a fragment under a fixed
 * tag, and switching hides the current one and shows the chosen one, so the same instance returns.
 * After recreation the selected tab comes back with exactly one fragment per tag. A first back
 * press only shows a toast, and the second one finishes the activity.
 */
package com.elsanor.rr.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import comyhj.rr.R;

/** Job 2: the main screen's tabs and its double back to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void bottomNavigationSwitchesTabsKeptAliveAndRestoredAfterRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // Home is added during setup as the first tab.
        Fragment home = fm.findFragmentByTag("HomeFragment");

        tap(controller.get(), R.id.action_mine);
        Fragment mine = fm.findFragmentByTag("MineFragment");
        assertTrue(mine.isVisible());
        assertTrue(home.isHidden());
        tap(controller.get(), R.id.action_news);
        assertTrue(fm.findFragmentByTag("BdNewsFragment").isVisible());
        assertTrue(mine.isHidden());
        tap(controller.get(), R.id.action_home);
        // The same instance: switching away hid home rather than removing it.
        assertSame(home, fm.findFragmentByTag("HomeFragment"));
        assertTrue(home.isVisible());

        tap(controller.get(), R.id.action_mine);
        // Recreation runs the save and restore path with Mine selected.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        fm = controller.get().getSupportFragmentManager();
        BottomNavigationView nav = controller.get().findViewById(R.id.bottomNavigation);
        assertEquals(R.id.action_mine, nav.getSelectedItemId());
        assertTrue(fm.findFragmentByTag("MineFragment").isVisible());
        assertTrue(fm.findFragmentByTag("HomeFragment").isHidden());
        assertTrue(fm.findFragmentByTag("BdNewsFragment").isHidden());
        // Exactly three tab fragments after recreation: the restored ones are reused, not added a
        // second time.
        assertEquals(3, fm.getFragments().stream().filter(f -> f.getTag() != null && f.getTag().matches(
                "HomeFragment|BdNewsFragment|MineFragment")).count());
        tap(controller.get(), R.id.action_home);
        assertTrue(fm.findFragmentByTag("HomeFragment").isVisible());
        assertTrue(fm.findFragmentByTag("MineFragment").isHidden());
    }

    @Test
    public void backTwiceLeavesWithTheToastAfterTheFirstPress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The toast text is the press-again string formatted with the app name.
        assertEquals(main.getString(R.string.main_eixt_press_again, main.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Clicks the item's view in the bottom bar, then idles the looper so the fragment transaction
     * has run before any check.
     */
    private static void tap(MainActivity main, int itemId) {
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigation);
        nav.findViewById(itemId).performClick();
        ShadowLooper.idleMainLooper();
    }
}
