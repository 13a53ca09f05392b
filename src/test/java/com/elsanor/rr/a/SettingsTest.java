/*
 * Drives the settings list through its QMUI rows, found by title. The first test changes the
 * temperature unit, checks contrast, turns off the lock-screen switch, clears the cache, opens the
 * policy pages and reads the about screen's version. The second test checks that cancelling the
 * unit dialog leaves the stored unit alone. The stored values are read back through
 * PreferenceHelper.
 */
package com.elsanor.rr.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.common.prefs.PreferenceHelper;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import comyhj.rr.R;

/** Job 5: settings and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsStoreTheChoicesClearTheCacheAndOpenTheirPages() throws Exception {
        SActivity settings = Robolectric.buildActivity(SActivity.class).setup().get();
        ViewGroup list = settings.findViewById(R.id.groupListView);

        QMUICommonListItemView unit = row(list, settings.getString(R.string.settings_temperature_unit));
        // With nothing stored, the row shows Celsius.
        assertEquals(settings.getString(R.string.settings_temperature_unit_celsius), unit.getDetailText().toString());
        // The titles SActivity sets white are readable on the rows: a contrast of at least 4.5.
        float ground = Color.luminance(((ColorDrawable) unit.getBackground()).getColor());
        assertTrue((Color.luminance(unit.getTextView().getCurrentTextColor()) + 0.05f) / (ground + 0.05f) >= 4.5f);
        unit.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1, the second choice, is picked, and only the positive button commits it; idling
        // runs whatever the click posted before the stored value is read.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The default passed is true, so reading false shows that false was actually stored.
        assertFalse(PreferenceHelper.getInstance().getBoolean("key_is_celsius_unit", true));
        assertEquals(settings.getString(R.string.settings_temperature_unit_fahrenheit), unit.getDetailText().toString());

        QMUICommonListItemView lock = row(list, settings.getString(R.string.settings_lock_screen));
        assertTrue(lock.getSwitch().isChecked());
        lock.getSwitch().performClick();
        // The switch starts checked, and one click must store false.
        assertFalse(PreferenceHelper.getInstance().getBoolean("key_lock_screen_switch", true));

        File cached = new File(settings.getCacheDir(), "images/thumb.png");
        cached.getParentFile().mkdirs();
        // The file's directory, images/ under the cache directory, is what is expected to
        // disappear.
        new FileOutputStream(cached).close();
        row(list, settings.getString(R.string.settings_item_clear_cache)).performClick();
        assertEquals(settings.getString(R.string.settings_item_clear_cache_success), ShadowToast.getTextOfLatestToast());
        // Deletion may finish after the click returns, so the directory is polled for up to 100 ×
        // 20 ms = 2 s.
        for (int i = 0; i < 100 && cached.getParentFile().exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(cached.getParentFile().exists());

        row(list, settings.getString(R.string.splash_desc_privacy_policy)).performClick();
        // Each policy row starts a WebViewActivity, passing its title and URL as the extras title
        // and url.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(settings.getString(R.string.splash_desc_privacy_policy), page.getStringExtra("title"));
        assertEquals("https://policy.example/agreement/app/privacy.html", page.getStringExtra("url"));
        row(list, settings.getString(R.string.splash_desc_privacy_user)).performClick();
        assertEquals("https://policy.example/agreement/app/use.html",
                shadowOf(settings).getNextStartedActivity().getStringExtra("url"));

        row(list, settings.getString(R.string.about_us_title)).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        // The about screen is built from the intent that the settings screen started.
        AActivity aboutScreen = Robolectric.buildActivity(AActivity.class, about).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("1.0.0", ((TextView) aboutScreen.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void theUnitDialogKeepsTheStoredUnitWhenCancelled() {
        // Fahrenheit is stored before the activity is created, so the row reads it when it is
        // built.
        PreferenceHelper.getInstance().putBoolean("key_is_celsius_unit", false);
        SActivity settings = Robolectric.buildActivity(SActivity.class).setup().get();
        QMUICommonListItemView unit = row(settings.findViewById(R.id.groupListView),
                settings.getString(R.string.settings_temperature_unit));
        assertEquals(settings.getString(R.string.settings_temperature_unit_fahrenheit), unit.getDetailText().toString());
        unit.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Celsius, item 0, is picked and then cancelled; the stored value and the row's text must
        // both stay Fahrenheit.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PreferenceHelper.getInstance().getBoolean("key_is_celsius_unit", true));
        assertEquals(settings.getString(R.string.settings_temperature_unit_fahrenheit), unit.getDetailText().toString());
        // Reopened after the cancel, the dialog offers the stored unit again.
        unit.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with no new pick must keep Fahrenheit, which shows the dialog opened on the
        // stored unit.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PreferenceHelper.getInstance().getBoolean("key_is_celsius_unit", true));
    }

    /**
     * Searches depth first and returns the first QMUI row whose title matches exactly, or null.
     * Unlike Jobs.text, it does not skip hidden views.
     */
    private static QMUICommonListItemView row(View view, String text) {
        if (view instanceof QMUICommonListItemView && text.equals(((QMUICommonListItemView) view).getText().toString())) {
            return (QMUICommonListItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                QMUICommonListItemView found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
