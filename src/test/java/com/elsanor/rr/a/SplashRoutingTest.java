/*
 * Checks how the splash routes. The permanent notification's shortcut buttons are inflated from
 * its RemoteViews and clicked, and each tap must go through the splash and open its feature with a
 * matching source extra. The wait is timed on an RxJava TestScheduler that stands in for the
 * computation scheduler, so time moves only when the test advances it. A second test checks that
 * the splash opens at once while another screen is alive, and that a missing or unknown source
 * goes to the main screen.
 */
package com.elsanor.rr.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.elsanor.rr.batterysaver.BSActivity;
import com.elsanor.rr.boost.BoostActivity;
import com.elsanor.rr.clean.CActivity;
import com.elsanor.rr.cpucooler.CpuCoolerActivity;
import com.elsanor.rr.main.MainActivity;
import com.elsanor.rr.util.NotificationUtils;
import com.library.common.prefs.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import comyhj.rr.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Job 1: the splash routes a shortcut of the permanent notification to its feature. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    /**
     * This scheduler's time moves only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every request for the computation scheduler now returns clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Marks the first run as done, so the splash routes to features and the main screen rather
        // than to the first-run screen.
        PreferenceHelper.getInstance().putBoolean("key_is_started", true);
    }

    @After
    public void tearDown() {
        // Restores the real schedulers, so the handler set in setUp does not leak into other
        // tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void notificationShortcutsOpenTheirFeatureAfterTheSplash() {
        Notification notification = NotificationUtils.getInstance().createDefaultPermanentNotification();
        // Applying the RemoteViews inflates real views with their click intents. A click starts
        // the pending activity, and it is recorded as the app's next started activity.
        View panel = notification.contentView.apply(app, new FrameLayout(app));
        // buttons, features and sources are parallel arrays: index i pairs a button with the
        // screen it must open and the source it must pass.
        int[] buttons = {R.id.ll_boost, R.id.ll_clean, R.id.ll_battery, R.id.ll_cpu};
        Class<?>[] features = {BoostActivity.class, CActivity.class, BSActivity.class, CpuCoolerActivity.class};
        String[] sources = {"permanent_notification_memory_boost", "permanent_notification_junk_files",
                "permanent_notification_battery_saver", "permanent_notification_cpu_cooler"};
        for (int i = 0; i < buttons.length; i++) {
            panel.findViewById(buttons[i]).performClick();
            Intent tapped = shadowOf(app).getNextStartedActivity();
            assertEquals(SAActivity.class.getName(), tapped.getComponent().getClassName());

            ActivityController<SAActivity> splash = Robolectric.buildActivity(SAActivity.class, tapped).setup();
            // Nothing has started after 2400 ms, and the feature has opened by 2500 ms, so the
            // wait ends within that 100 ms window.
            clock.advanceTimeBy(2400, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
            Intent opened = shadowOf(splash.get()).getNextStartedActivity();
            assertEquals(features[i].getName(), opened.getComponent().getClassName());
            // The feature receives the source under the same extra key the splash read it from.
            assertEquals(sources[i], opened.getStringExtra("com.bat.clean.from"));
            assertTrue(splash.get().isFinishing());
            // Each splash is destroyed before the next tap, so it is not alive during the next
            // round.
            splash.destroy();
        }
    }

    @Test
    public void aScreenStillOpenSkipsTheWaitAndOtherLaunchesOpenTheMainScreen() {
        // With the main screen alive (shouldSkipSplash), a shortcut routes at once.
        ActivityController<AActivity> open = Robolectric.buildActivity(AActivity.class).setup();
        // With the about screen built and still alive, the splash starts the feature without any
        // time being advanced on the clock.
        SAActivity splash = Robolectric.buildActivity(SAActivity.class,
                new Intent().putExtra("com.bat.clean.from", "permanent_notification_cpu_cooler")).setup().get();
        assertEquals(CpuCoolerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // With no source extra, the splash goes straight to the main screen.
        splash = Robolectric.buildActivity(SAActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A source that names no feature opens the main screen too.
        splash = Robolectric.buildActivity(SAActivity.class, new Intent().putExtra("com.bat.clean.from", "widget")).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The screen opened at the start of the test is closed here.
        open.destroy();
    }
}
