/*
 * Drives the app manager screen under Robolectric with four fake installed packages, one of them
 * flagged as a system app. Their per-uid storage figures come from the ShadowUidStats map instead
 * of the system. setUp fills that map and the package manager before each test. It also makes
 * io-scheduler work run at once on the calling thread, so idling the main looper is enough to see
 * loaded lists. The helpers recycler and rows switch the pager to a tab and read each laid-out row
 * back as "name size", and the tests compare these against the expected orders.
 */
package com.elsanor.rr.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elsanor.rr.Jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.ShadowStorageStatsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import comyhj.rr.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The app manager: installed user apps in three sorted tabs with their sizes, details, uninstall. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppManagerTest.ShadowVolumes.class, AppManagerTest.ShadowUidStats.class})
public class AppManagerTest {
    // Bytes per MB as the screen's size text counts them: 30 * MB of code plus 10 * MB of data
    // reads back as "40.0 MB".
    private static final long MB = 1024 * 1024;
    private final Context app = RuntimeEnvironment.getApplication();

    /** Every path on the one internal volume; Robolectric's StorageManager has no volumes to look in. */
    @Implements(StorageManager.class)
    public static class ShadowVolumes extends ShadowStorageManager {
        /**
         * Returns UUID_DEFAULT for every path, including the dataDir values install makes up,
         * which exist nowhere on disk.
         */
        @Implementation
        protected UUID getUuidForPath(File path) {
            return StorageManager.UUID_DEFAULT;
        }
    }

    /** The system's per-uid storage figures, which Robolectric's StorageStatsManager does not answer. */
    @Implements(StorageStatsManager.class)
    public static class ShadowUidStats extends ShadowStorageStatsManager {
        /**
         * Keyed by uid. It is static so the shadow and the test share one map, which is why setUp
         * clears it before every test.
         */
        static final Map<Integer, StorageStats> BY_UID = new HashMap<>();

        @Implementation
        protected StorageStats queryStatsForUid(UUID uuid, int uid) {
            // A uid with no entry throws; the unreadable-size test removes uid 10102 to make one
            // app take this branch.
            if (!BY_UID.containsKey(uid)) {
                throw new SecurityException("no stats for uid " + uid);
            }
            return BY_UID.get(uid);
        }
    }

    @Before
    public void setUp() {
        // Work subscribed on Schedulers.io() runs synchronously on the subscribing thread, so
        // loading ends before the main looper is idled. tearDown undoes this.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Cleared first, since the static map keeps entries from earlier tests.
        ShadowUidStats.BY_UID.clear();
        // Updated: Zeta first, then Alpha, then Mid; by size: Mid, Zeta, Alpha; by name: Alpha, Mid, Zeta.
        install("com.example.alpha", "Alpha Maps", 10101, 2000, 30 * MB, 10 * MB);
        install("com.example.mid", "Mid Radio", 10102, 3000, 4 * MB, MB);
        install("com.example.zeta", "Zeta Notes", 10103, 1000, 12 * MB, 3 * MB);
        // uid 1000 with FLAG_SYSTEM. "System UI" appears in none of the tabs' expected lists,
        // which hold only the three user apps.
        PackageInfo system = install("com.example.systemui", "System UI", 1000, 500, MB, MB);
        system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(system);
    }

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers so the trampoline does not carry over into other
        // test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void listsUserAppsInSortedTabsAndDropsAnUninstalledApp() throws Exception {
        // Usage access is off at first: the wizard covers the screen and leads to the settings.
        Jobs.usageAccess(false);
        // setup() runs create, start and resume and makes the window visible.
        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
        AppManagerActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btnOk).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // While the wizard shows, the pager holds no pages, so no app list has been built.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getChildCount());

        // Back from the settings with access on: the wizard goes and the apps load.
        Jobs.usageAccess(true);
        // A pause and resume stands in for coming back from the settings screen; usage access is
        // checked again on resume.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // Null means the wizard's views are gone from the hierarchy, not only hidden.
        assertNull(activity.findViewById(R.id.btnOk));
        // Tab 0 orders by lastUpdateTime ascending (1000, 2000, 3000), tab 1 by size ascending (5,
        // 15, 40 MB), and tab 2 by name. Each size is codeBytes plus dataBytes, with cacheBytes
        // not added again: Alpha is 30 + 10 = 40 MB, not 45.
        assertEquals(Arrays.asList("Zeta Notes 15.0 MB", "Alpha Maps 40.0 MB", "Mid Radio 5.0 MB"), rows(activity, 0));
        assertEquals(Arrays.asList("Mid Radio 5.0 MB", "Zeta Notes 15.0 MB", "Alpha Maps 40.0 MB"), rows(activity, 1));
        assertEquals(Arrays.asList("Alpha Maps 40.0 MB", "Mid Radio 5.0 MB", "Zeta Notes 15.0 MB"), rows(activity, 2));

        // A row opens the app's details; Uninstall asks the system to remove it.
        recycler(activity, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alpha Maps", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // "1.0" is the versionName that install gives every package.
        assertEquals("Version: 1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Size: 40.0 MB", ((TextView) dialog.findViewById(R.id.tv_size)).getText().toString());
        // The positive button is Uninstall; the delete intent is started once the main looper has
        // run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.alpha", uninstall.getDataString());

        // The system removes the package and says so: the app leaves every tab.
        shadowOf(app.getPackageManager()).deletePackage("com.example.alpha");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        ShadowLooper.idleMainLooper();
        // Each tab keeps its own order, with Alpha taken out.
        assertEquals(Arrays.asList("Zeta Notes 15.0 MB", "Mid Radio 5.0 MB"), rows(activity, 0));
        assertEquals(Arrays.asList("Mid Radio 5.0 MB", "Zeta Notes 15.0 MB"), rows(activity, 1));
        assertEquals(Arrays.asList("Mid Radio 5.0 MB", "Zeta Notes 15.0 MB"), rows(activity, 2));
    }

    @Test
    public void anAppWhoseSizeCannotBeReadLeavesTheOthersSized() {
        // Uid 10102 is Mid Radio; with no entry, its stats query throws.
        ShadowUidStats.BY_UID.remove(10102);
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The failed app shows "0 B" while the other two keep their sizes, so one failure does not
        // stop the loading of the rest.
        assertEquals(Arrays.asList("Alpha Maps 40.0 MB", "Mid Radio 0 B", "Zeta Notes 15.0 MB"), rows(activity, 2));
    }

    @Test
    public void aRecreatedScreenStillListsTheApps() {
        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // recreate() destroys the activity and builds a new one from saved state; controller.get()
        // then returns the new instance.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // Both the name tab and the update tab are read, so more than one page of the new instance
        // is checked.
        assertEquals(Arrays.asList("Alpha Maps 40.0 MB", "Mid Radio 5.0 MB", "Zeta Notes 15.0 MB"), rows(controller.get(), 2));
        assertEquals(Arrays.asList("Zeta Notes 15.0 MB", "Alpha Maps 40.0 MB", "Mid Radio 5.0 MB"), rows(controller.get(), 0));
    }

    /** An installed app as the system keeps it, and its storage: code, and data that holds the cache. */
    private PackageInfo install(String pkg, String label, int uid, long updated, long codeBytes, long dataBytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.lastUpdateTime = updated;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        // A made-up path under /data/user/0; ShadowVolumes maps it to the default volume without
        // it existing.
        info.applicationInfo.dataDir = "/data/user/0/" + pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Stored by uid, the key that queryStatsForUid looks up.
        StorageStats stats = new StorageStats();
        stats.codeBytes = codeBytes;
        stats.dataBytes = dataBytes;
        // Cache is half of the data and counted inside dataBytes, not on top of it.
        stats.cacheBytes = dataBytes / 2;
        ShadowUidStats.BY_UID.put(uid, stats);
        // Returned so setUp can set flags on the system package.
        return info;
    }

    // Switches the pager to a tab without animation and returns that tab's list.
    private static RecyclerView recycler(AppManagerActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        // Idling lets the pager attach the tab's fragment before it is looked up.
        ShadowLooper.idleMainLooper();
        // The tag is the one FragmentPagerAdapter gives its pages, built from the pager's id and
        // the position.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** What a tab shows: each row's name and size, top to bottom. */
    private static List<String> rows(AppManagerActivity activity, int tab) {
        RecyclerView list = recycler(activity, tab);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // every row has to fit on the screen for this loop to work.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            rows.add(((TextView) row.itemView.findViewById(R.id.app_name)).getText() + " "
                    + ((TextView) row.itemView.findViewById(R.id.app_size)).getText());
        }
        return rows;
    }
}
