/*
 * Checks the mine tab of MainActivity under Robolectric. The test backdates the package's
 * first-install time before the activity exists, opens the tab from the bottom navigation and
 * reads the days-since-install counter. It then taps the share, settings and feedback rows in turn
 * and reads each intent the activity started, oldest first.
 */
package com.elsanor.rr.main.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.elsanor.rr.a.FeedbackActivity;
import com.elsanor.rr.a.SActivity;
import com.elsanor.rr.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import comyhj.rr.R;

/** Job 4: the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void mineTabShowsDaysSinceInstallAndOpensShareSettingsAndFeedback() {
        Application app = RuntimeEnvironment.getApplication();
        // This is 5 days and 3 hours back, 123 hours in milliseconds, which is 5.125 days. Whether
        // the tab truncates or rounds, it reads 5, and the extra hours keep the count away from a
        // day boundary. It must be set before MainActivity is built and the tab is opened.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - (5 * 24 + 3) * 3600_000L;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_mine).performClick();
        // Runs the main-looper work posted by the tab switch, so the counter is filled before it
        // is read.
        ShadowLooper.idleMainLooper();

        assertEquals("5", ((TextView) main.findViewById(R.id.installDaysText)).getText().toString());

        main.findViewById(R.id.shareItem).performClick();
        // The share row wraps its ACTION_SEND intent in a chooser, so the inner intent is taken
        // out of EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the main_nav_share_content string, formatted with the download link
        // as its one argument.
        assertEquals(main.getString(R.string.main_nav_share_content, "http://download.example/share/"),
                share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.settingsItem).performClick();
        // Each getNextStartedActivity call takes the oldest unread intent. The chooser was already
        // taken, so this call and the next each see only their own tap's intent.
        assertEquals(SActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.feedbackItem).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
