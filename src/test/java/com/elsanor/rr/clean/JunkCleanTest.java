/*
 * Runs the junk clean screen under Robolectric against files written to external storage and rows
 * in a fake media store. open and start build CActivity with a "com.bat.clean.from" extra. scanned
 * waits for the clean button to become visible and clickable, and assertShows finds a row by its
 * label and checks a size text inside it. The tests cover what each of the five categories finds,
 * how item and group checks move the selected total, and the clean deleting files and media rows.
 * They also cover the selection kept across recreation, the SDK's per-app scan, and the storage
 * permission flow with its rationale dialog and denial toasts.
 */
package com.elsanor.rr.clean;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elsanor.rr.FakeMediaStore;
import com.elsanor.rr.Jobs;
import com.elsanor.rr.clean.list.CleanScanningFragment;
import com.elsanor.rr.result.GeneralResultFragment;
import com.sdk.clean.CleanManager;
import com.sdk.clean.model.CleanCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import comyhj.rr.R;

/**
 * Junk clean: storage permission, the scan of the five kinds of junk on external storage, the
 * user's selection, the clean, then the transition and result pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class JunkCleanTest {
    /**
     * The exact array the screen is expected to request, compared with assertArrayEquals.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE};
    /**
     * Media rows live under the external files URI; the clean is expected to remove the deleted
     * APK's row from it.
     */
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private File ext;

    @Before
    public void setUp() throws Exception {
        Jobs.newProcess();
        ext = Environment.getExternalStorageDirectory();
        FakeMediaStore.install();
    }

    private CActivity open() {
        return start().get();
    }

    private static ActivityController<CActivity> start() {
        return Robolectric.buildActivity(CActivity.class, new Intent(Jobs.app(), CActivity.class)
                .putExtra("com.bat.clean.from", "main_header_junk_files")).setup();
    }

    private static ExpandableListView scanned(CActivity activity) throws InterruptedException {
        View clean = activity.findViewById(R.id.iv_clean);
        // A visible button with a click listener marks the end of the scan.
        Jobs.waitFor("the scan", () -> clean.getVisibility() == View.VISIBLE && clean.hasOnClickListeners());
        return activity.findViewById(R.id.elvJunk);
    }

    private static String status(CActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvStatus)).getText().toString();
    }

    private static void assertShows(ExpandableListView list, String row, String size) {
        // The message names the row and size, so a failure says which one was missing.
        assertNotNull(row + " shows " + size, Jobs.text(Jobs.row(list, row), size));
    }

    @Test
    public void cleanDeletesExactlyTheJunkLeftSelected() throws Exception {
        Jobs.install("com.example.game", "Game", false, 1);
        // The game is installed, so its cache under Android/data counts as Cache Junk listed under
        // "Game".
        File gameCache = Jobs.file(ext, "Android/data/com.example.game/cache/img.cache", 2048);
        // This app's own cache dir counts too, listed under its app name.
        File ownCache = Jobs.file(Jobs.app().getCacheDir(), "thumb.tmp", 1024);
        // Android/data for a package that is never installed counts as Residual Files.
        Jobs.file(ext, "Android/data/com.gone.app/files/save.dat", 4096);
        // Counts as Ad Junk, listed by its folder "ads".
        File ad = Jobs.file(ext, "ads/banner.dat", 8192);
        File apk = Jobs.file(ext, "Download/old.apk", 16384);
        File big = Jobs.file(ext, "Movies/big.mkv", 50L << 20);
        // photo.jpg fits no category, so it is never listed and survives the clean.
        File photo = Jobs.file(ext, "DCIM/photo.jpg", 3000);
        for (File media : new File[]{apk, big, photo}) {
            // The APK, the big file and the photo get media rows in that order, so the APK has the
            // lowest _id.
            FakeMediaStore.add(FILES, media, "", 0);
        }
        shadowOf(Jobs.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);

        CActivity activity = open();
        ExpandableListView list = scanned(activity);
        // Each kind with its checked size, each item with its own; big files start unchecked.
        assertShows(list, "Cache Junk", "3.0 KB");
        assertShows(list, "Game", "2.0 KB");
        assertShows(list, Jobs.app().getString(R.string.app_name), "1.0 KB");
        assertShows(list, "Residual Files", "4.0 KB");
        assertShows(list, "com.gone.app", "4.0 KB");
        assertShows(list, "Ad Junk", "8.0 KB");
        assertShows(list, "ads", "8.0 KB");
        assertShows(list, "Obsolete APKs", "16.0 KB");
        // The APK row shows "Damaged" in place of a size.
        assertShows(list, "old.apk", "Damaged");
        // The group shows its checked size, 0 B, while its 50 MB item starts unchecked.
        assertShows(list, "Big Files", "0 B");
        assertShows(list, "big.mkv", "50.0 MB");
        // 3 + 4 + 8 + 16 = 31 KB; the unchecked 50 MB file is left out.
        assertEquals("Selected: 31.0 KB", status(activity));

        // The user keeps the ads.
        Jobs.row(list, "ads").findViewById(R.id.ll_child_check_size).performClick();
        assertEquals("Selected: 23.0 KB", status(activity));
        activity.findViewById(R.id.iv_clean).performClick();
        Jobs.waitFor("the result page", () -> Jobs.page(activity) instanceof GeneralResultFragment);

        assertFalse(gameCache.exists());
        assertFalse(ownCache.exists());
        // The whole residual folder goes, not only the file in it.
        assertFalse(new File(ext, "Android/data/com.gone.app").exists());
        assertFalse(apk.exists());
        // Sorted by _id: the APK's row is gone, so the big file's row is the first of the two
        // left.
        try (Cursor left = Jobs.app().getContentResolver().query(FILES, new String[]{"_data"}, null, null, "_id")) {
            assertEquals(2, left.getCount());
            assertTrue(left.moveToFirst() && big.getPath().equals(left.getString(0)));
        }
        // Unchecked and uncategorised files stay.
        assertTrue(ad.exists() && big.exists() && photo.exists());
        // The stored total grows by the 23 * 1024 bytes freed; the kept ads' 8 KB are not counted.
        assertEquals(1 + 23 * 1024, Jobs.prefs().getLong("key_total_clean_size", -1));
        assertEquals("23.0 KB freed", ((TextView) activity.findViewById(R.id.tvResult)).getText().toString());

        // Opened again within two minutes: nothing is due, so the page says it is done.
        CActivity again = open();
        Jobs.waitFor("the result page", () -> Jobs.page(again) instanceof GeneralResultFragment);
        assertEquals("Success", ((TextView) again.findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void groupChecksMoveTheSelectedTotalAndNoneSelectedHidesClean() throws Exception {
        File ads = Jobs.file(ext, "ads/banner.dat", 8192);
        Jobs.file(ext, "adcache/feed.dat", 1024);
        Jobs.file(ext, "Android/obb/com.gone.app/main.obb", 4096);
        shadowOf(Jobs.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        CActivity activity = open();
        ExpandableListView list = scanned(activity);
        // 8 KB of ads plus 1 KB of adcache is 9 KB of ad junk, and the 4 KB obb folder of an
        // uninstalled package is residual: 13 KB in all.
        assertEquals("Selected: 13.0 KB", status(activity));

        View adGroup = Jobs.row(list, "Ad Junk");
        // The group check toggles every item in Ad Junk: 13 − 9 = 4 KB left.
        adGroup.findViewById(R.id.ll_group_check_size).performClick();
        // Idling lets the list apply the change before the totals are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Selected: 4.0 KB", status(activity));
        assertShows(list, "Ad Junk", "0 B");
        Jobs.row(list, "Ad Junk").findViewById(R.id.ll_group_check_size).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Selected: 13.0 KB", status(activity));

        // A tap on an item lists its files.
        View row = Jobs.row(list, "ads");
        // An item click with its flat position opens a dialog listing the item's path.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The path shown is the folder that holds the ad file.
        assertNotNull(Jobs.text(dialog.getWindow().getDecorView(), "Path:\n" + ads.getParent()));
        dialog.dismiss();

        // The residual item and then the ad group are unchecked, leaving nothing selected, which
        // hides the clean button.
        Jobs.row(list, "com.gone.app").findViewById(R.id.ll_child_check_size).performClick();
        Jobs.row(list, "Ad Junk").findViewById(R.id.ll_group_check_size).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Selected: 0 B", status(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_clean).getVisibility());
    }

    @Test
    public void turningThePhoneAfterTheScanKeepsTheSelectedTotal() throws Exception {
        Jobs.file(ext, "ads/banner.dat", 8192);
        shadowOf(Jobs.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ActivityController<CActivity> controller = start();
        scanned(controller.get());
        assertEquals("Selected: 8.0 KB", status(controller.get()));
        // recreate builds a new activity; scanned waits on that one before the total is read.
        controller.recreate();
        scanned(controller.get());
        assertEquals("Selected: 8.0 KB", status(controller.get()));
    }

    @Test
    public void noJunkGoesStraightToTheResultPage() throws Exception {
        shadowOf(Jobs.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        CActivity activity = open();
        // Nothing on storage to find, so the scan goes straight to the result.
        Jobs.waitFor("the result page", () -> Jobs.page(activity) instanceof GeneralResultFragment);
        assertEquals("Success", ((TextView) activity.findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void eachAppsJunkScanAnswersForThatApp() throws Exception {
        Jobs.install("com.example.game", "Game", false, 1);
        Jobs.install("com.example.chat", "Chat", false, 1);
        Jobs.file(ext, "Android/data/com.example.game/cache/a", 2048);
        Jobs.file(ext, "Android/data/com.example.chat/cache/a", 1024);
        // Each app's scan counts only its own cache: 2048 bytes for the game, 1024 for the chat.
        assertEquals(2048, junkOf("com.example.game"));
        assertEquals(1024, junkOf("com.example.chat"));
    }

    /** The size of one app's junk, as the SDK's scan for that app reports it. */
    private static long junkOf(String pkg) throws InterruptedException {
        // A one-element array, so the anonymous listener can set it. -1 means no results yet,
        // since a finished scan sums to 0 or more.
        long[] size = {-1};
        // The tag differs per package, and the package passed last limits the scan to that app.
        CleanManager.getInstance().scanForTag("test" + pkg, new CleanManager.ScanListener() {
            @Override
            public void onResultsReady(List<CleanCategory> results) {
                // Resetting to 0 before summing also clears the -1 marker that the wait polls.
                size[0] = 0;
                for (CleanCategory category : results) {
                    size[0] += category.getSize();
                }
            }

            @Override
            public void onItemFound(CleanCategory category) {
            }

            @Override
            public void onPathScanned(String currentPath) {
            }

            @Override
            public void onProgress(long totalSize) {
            }
        }, pkg);
        // Polls until onResultsReady has run.
        Jobs.waitFor("the scan of " + pkg, () -> size[0] >= 0);
        return size[0];
    }

    @Test
    public void storagePermissionDeniedClosesThePageGrantedScans() throws Exception {
        Jobs.file(ext, "ads/banner.dat", 8192);
        PackageManager pm = Jobs.app().getPackageManager();
        // First ask, refused: the system would ask again, so a plain denial.
        CActivity activity = open();
        // Opening without the permission requests it right away.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Rationale true after a denial means the system would still ask again, so the screen
        // closes with the plain message.
        shadowOf(pm).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        // Called directly with request code 0, standing in for the system's answer to the request.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());

        // Refused before: the reason first; Allow asks again, and a grant starts the scan.
        activity = open();
        // No page yet: with rationale still true, the reason dialog shows first.
        assertNull(Jobs.page(activity));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(Jobs.text(dialog.getWindow().getDecorView(), "Storage access is needed to scan your files."));
        // Allow requests the permission again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Granted in the shadow too, so the screen's own permission checks pass.
        shadowOf(Jobs.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        // The scanning page is added once the grant arrives.
        assertTrue(Jobs.page(activity) instanceof CleanScanningFragment);
        // The scan ends within the test: one still running would tick on into the next test.
        assertShows(scanned(activity), "ads", "8.0 KB");

        // Refused for good: the system will not ask again.
        shadowOf(Jobs.app()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        // Denied with rationale false means the system will not show its dialog again, so the
        // toast points to Settings.
        shadowOf(pm).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        activity = open();
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals("Storage permission denied. Turn it on in Settings.", ShadowToast.getTextOfLatestToast());
    }
}
