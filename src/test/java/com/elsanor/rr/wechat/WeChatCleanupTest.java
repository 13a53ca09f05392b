/*
 * Exercises the cleanup screen by writing files of chosen sizes and ages under the wechat root and
 * its account folder. It then builds WeChatCleanupActivity and waits with waitForScan until the
 * loading layout turns invisible. Cache paths such as xlog, sns and CDNTemp feed the one-tap clean
 * and the exit prompt. Image, voice and download files become category rows that open
 * MediaFragment, grouped by age. Other tests cover recreation, the permission request,
 * ChatCleanAdapter on its own and the home grid tile. The fixed 360 by 1000 dp screen lets every
 * row be laid out, so child counts reflect whole lists.
 */
package com.elsanor.rr.wechat;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.elsanor.rr.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.main.home.HomeViewModel;
import com.elsanor.rr.model.ActionItem;
import com.elsanor.rr.result.GeneralResultFragment;
import com.elsanor.rr.util.FileSizeUtils;
import com.elsanor.rr.wechat.adapter.ChatCleanAdapter;
import com.elsanor.rr.wechat.dialog.ChatCleanHintDialog;
import com.elsanor.rr.wechat.fragment.ChatCleanListFragment;
import com.elsanor.rr.wechat.fragment.MediaFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import comyhj.rr.R;

/**
 * WeChat cleanup: the scan of WeChat's folders, the one-tap cache clean, a category's selective
 * delete, the exit prompt, and the home tile that offers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WeChatCleanupTest {
    /**
     * One day in milliseconds, used as the age passed to file().
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private File wechat;
    private File account;

    @Before
    public void setUp() {
        // No permission is granted in setUp: tests that scan grant it themselves, and the
        // permission test relies on it being absent.
        wechat = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
        // image2, voice2 and sns paths go under this folder, while xlog, CDNTemp and Download go
        // under the root.
        account = new File(wechat, "0123456789abcdef0123456789abcdef");
    }

    @Test
    public void scansWeChatThenTheOneTapCleanDeletesTheCache() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File log = file(wechat, "xlog/mm.xlog", 700_000, 0);
        File sns = file(account, "sns/3f/snsb_1", 600_000, 0);
        File image = file(account, "image2/3f/a1.jpg", 40_000, 0);
        File voice = file(account, "voice2/7a/msg_1.amr", 9_000, 2 * DAY);
        File download = file(wechat, "Download/report.pdf", 120_000, 40 * DAY);
        // Only xlog and sns count as cache here; the other three files are categories and are
        // expected to survive the clean.
        long cacheSize = log.length() + sns.length();
        WeChatCleanupActivity activity = Robolectric.buildActivity(WeChatCleanupActivity.class).setup().get();
        waitForScan(activity);

        // formatSizeParts splits the figure from the unit, which the screen shows in tvSize and
        // tvUnit.
        String[] cache = FileSizeUtils.formatSizeParts(cacheSize);
        assertEquals(cache[0], text(activity, R.id.tvSize));
        assertEquals(cache[1], text(activity, R.id.tvUnit));
        RecyclerView rows = activity.findViewById(R.id.recyclerList);
        // One row each for images, voice and downloads.
        assertEquals(3, rows.getChildCount());
        assertEquals(FileSizeUtils.formatSize(image.length()), sizeOfRow(rows, R.string.chat_clean_item_image));
        assertEquals(FileSizeUtils.formatSize(voice.length()), sizeOfRow(rows, R.string.chat_clean_item_voice));
        assertEquals(FileSizeUtils.formatSize(download.length()),
                sizeOfRow(rows, R.string.chat_clean_item_download_file));

        View clean = activity.findViewById(R.id.btnClean);
        assertTrue(clean.isEnabled());
        clean.performClick();
        waitFor("the result page", () -> current(activity) instanceof GeneralResultFragment
                && activity.findViewById(R.id.tvResult) != null);

        // The result page shows the size freed, which is the cache size.
        assertEquals(FileSizeUtils.formatSize(cacheSize), text(activity, R.id.tvResult));
        assertFalse(log.exists() || sns.exists());
        assertTrue(image.exists() && voice.exists() && download.exists());
    }

    @Test
    public void categoryDetailDeletesTheTickedFilesOfOpenAndClosedGroups() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Ages of 0, 10 and 60 days put one picture in each group: within seven days, over seven
        // days, over a month.
        File recent = file(account, "image2/3f/recent.jpg", 30_000, 0);
        File lastWeek = file(account, "image2/3f/week.jpg", 20_000, 10 * DAY);
        File old = file(account, "image2/3f/old.jpg", 10_000, 60 * DAY);
        WeChatCleanupActivity activity = Robolectric.buildActivity(WeChatCleanupActivity.class).setup().get();
        waitForScan(activity);
        RecyclerView categories = activity.findViewById(R.id.recyclerList);
        // Row 0 is the image category, the only one with files.
        categories.getChildAt(0).findViewById(R.id.rootLayout).performClick();
        waitFor("the category page", () -> current(activity) instanceof MediaFragment
                && activity.findViewById(R.id.recyclerMedia) != null);

        // Every age group is open: its header, then its pictures.
        RecyclerView detail = activity.findViewById(R.id.recyclerMedia);
        // Three headers, each followed by its one picture, make 6 children.
        assertEquals(6, detail.getChildCount());
        assertEquals(app.getString(R.string.chat_clean_detail_time_seven_in), title(detail, 0));
        assertEquals(app.getString(R.string.chat_clean_detail_time_seven_ago), title(detail, 2));
        assertEquals(app.getString(R.string.chat_clean_detail_time_month_ago), title(detail, 4));
        // Tick the recent picture and last week's, then close last week's group.
        tap(detail.getChildAt(1).findViewById(R.id.ivSelect));
        tap(detail.getChildAt(3).findViewById(R.id.ivSelect));
        // Child 2 is last week's header; closing it hides its picture, leaving 5 children.
        tap(detail.getChildAt(2));
        assertEquals(5, detail.getChildCount());
        TextView delete = current(activity).getView().findViewById(R.id.btnClean);
        // The label counts ticked files whether their group is open or closed.
        assertEquals(app.getString(R.string.chat_clean_detail_delete,
                FileSizeUtils.formatSize(recent.length() + lastWeek.length())), delete.getText().toString());

        delete.performClick();
        // The delete counts as done when both files are gone and the dialog shown during it has
        // been dismissed.
        waitFor("the delete", () -> !recent.exists() && !lastWeek.exists()
                && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(old.exists());
        // Opened again, last week's group holds nothing.
        assertEquals(4, detail.getChildCount());
        tap(detail.getChildAt(1));
        // Reopening an empty group adds no rows.
        assertEquals(4, detail.getChildCount());

        // Back on the list, the category shows what is left.
        activity.onBackPressed();
        // Advances the main looper 100 ms so the back navigation and the list refresh have run
        // before the checks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(current(activity) instanceof ChatCleanListFragment);
        // The category row is refreshed to the size left, which is old.jpg alone.
        assertEquals(FileSizeUtils.formatSize(old.length()), sizeOfRow(categories, R.string.chat_clean_item_image));
    }

    @Test
    public void leavingWithMoreThanOneMebibyteOfCacheAsksFirst() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Together with CDNTemp this is 1_100_000 bytes of cache, above 1 MiB (1_048_576), so back
        // must ask first.
        File log = file(wechat, "xlog/mm.xlog", 1_000_000, 0);
        file(wechat, "CDNTemp/part", 100_000, 0);
        WeChatCleanupActivity activity = Robolectric.buildActivity(WeChatCleanupActivity.class).setup().get();
        waitForScan(activity);
        activity.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ChatCleanHintDialog && prompt.isShowing());
        // The prompt shows the cache figure without its unit.
        assertEquals(FileSizeUtils.formatSizeParts(1_100_000)[0],
                ((TextView) prompt.findViewById(R.id.tvCacheSize)).getText().toString());
        assertFalse(activity.isFinishing());
        prompt.findViewById(R.id.btnCancel).performClick();
        // Cancel does not keep the user here: the screen still closes.
        assertTrue(activity.isFinishing());

        // With 1 MiB or less left, back leaves at once.
        assertTrue(log.delete());
        // Clears the recorded dialogs so the assertNull below sees only dialogs from the new
        // screen.
        ShadowDialog.reset();
        WeChatCleanupActivity small = Robolectric.buildActivity(WeChatCleanupActivity.class).setup().get();
        waitForScan(small);
        small.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(small.isFinishing());
    }

    @Test
    public void aRecreatedScreenKeepsItsScan() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File log = file(wechat, "xlog/mm.xlog", 5_000, 0);
        File image = file(account, "image2/3f/a1.jpg", 40_000, 0);
        ActivityController<WeChatCleanupActivity> controller =
                Robolectric.buildActivity(WeChatCleanupActivity.class).setup();
        waitForScan(controller.get());
        // Recreates the same controller; the second waitForScan passes on the restored screen.
        controller.recreate();
        WeChatCleanupActivity activity = controller.get();
        waitForScan(activity);
        // Time for a second scan, were one started, to report.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        // Exactly one ChatCleanListFragment must be attached; a second scan adding its own list
        // would raise the count.
        int lists = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof ChatCleanListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        // The restored views still show the first scan's figures.
        assertEquals(FileSizeUtils.formatSizeParts(log.length())[0], text(activity, R.id.tvSize));
        assertEquals(FileSizeUtils.formatSize(image.length()),
                sizeOfRow(activity.findViewById(R.id.recyclerList), R.string.chat_clean_item_image));
    }

    @Test
    public void categoriesFoundWhileTheListWasAwayAreEachShown() {
        // No permission is granted here; the activity only supplies a context for the standalone
        // RecyclerView.
        WeChatCleanupActivity activity = Robolectric.buildActivity(WeChatCleanupActivity.class).setup().get();
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        ChatCleanAdapter adapter = new ChatCleanAdapter();
        rows.setAdapter(adapter);
        List<ChatCleanAdapter.ChatCleanListBean> items = new ArrayList<>();
        items.add(new ChatCleanAdapter.ChatCleanListBean(1, R.drawable.ic_chat_image, "Images", ""));
        // The same list object is changed in place and passed to setItems again below.
        adapter.setItems(items);
        layOut(rows);
        // As the view model does: new categories go to the head of the same list, here two at once.
        items.add(0, new ChatCleanAdapter.ChatCleanListBean(3, R.drawable.ic_chat_voice, "Voice", ""));
        items.add(0, new ChatCleanAdapter.ChatCleanListBean(2, R.drawable.ic_chat_video, "Videos", ""));
        adapter.setItems(items);
        // Laid out again so a view holder exists for every position before they are read.
        layOut(rows);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shown.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvTitle)).getText().toString());
        }
        // All three items must show, the two new ones first in the order they were inserted at the
        // head.
        assertEquals(Arrays.asList("Videos", "Voice", "Images"), shown);
    }

    @Test
    public void storageAccessGrantedOnRequestStartsTheScan() throws Exception {
        File log = file(wechat, "xlog/mm.xlog", 5_000, 0);
        WeChatCleanupActivity activity = Robolectric.buildActivity(WeChatCleanupActivity.class).setup().get();
        // Without permission the activity requests WRITE_EXTERNAL_STORAGE and adds no fragment
        // yet.
        assertNull(current(activity));
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The reply is delivered by hand with request code 5 and result 0, which is
        // PackageManager.PERMISSION_GRANTED; the permission is granted just before, so a check
        // made at that point passes.
        activity.onRequestPermissionsResult(5, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{0});
        waitForScan(activity);
        assertEquals(FileSizeUtils.formatSizeParts(log.length())[0], text(activity, R.id.tvSize));
    }

    @Test
    public void homeGridOffersWeChatCleanupOnlyWhereWeChatIsInstalled() {
        // No package of that name is installed at first, so the tile is absent.
        assertFalse(gridOffers(WeChatCleanupActivity.class));
        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = "com.tencent.mm";
        wechatApp.applicationInfo = new ApplicationInfo();
        wechatApp.applicationInfo.packageName = wechatApp.packageName;
        // Registers the package in the shadow package manager; a HomeViewModel built afterwards is
        // expected to offer the tile.
        shadowOf(app.getPackageManager()).installPackage(wechatApp);
        assertTrue(gridOffers(WeChatCleanupActivity.class));
    }

    private boolean gridOffers(Class<?> activity) {
        // A fresh HomeViewModel on each call, so the grid reflects the packages installed at that
        // moment.
        for (ActionItem item : new HomeViewModel(app).getGridItems()) {
            if (item.getActivityClass() == activity) {
                return true;
            }
        }
        return false;
    }

    /** A file of size bytes under dir, last changed age ms ago. */
    private static File file(File dir, String path, int size, long age) throws Exception {
        File file = new File(dir, path);
        // Parents are created here, so the tests need no folder setup.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // Asserted because the age decides which group a file falls in; if setLastModified failed,
        // the file would keep its age of now.
        assertTrue(file.setLastModified(System.currentTimeMillis() - age));
        return file;
    }

    private static void layOut(RecyclerView rows) {
        // Exact 360 by 1000 px specs give the standalone RecyclerView room for every row, as the
        // screen's qualifiers do.
        rows.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 360, 1000);
        // Runs layout work posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** A tap, then the frame that redraws. */
    private static void tap(View view) {
        view.performClick();
        // Advances the main looper 100 ms so the redraw after the tap has run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private String sizeOfRow(RecyclerView rows, int title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (app.getString(title).equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tvSize)).getText().toString();
            }
        }
        // Returns null when no row has the title, so a missing category fails the assertEquals
        // that compares sizes.
        return null;
    }

    private static String title(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static Fragment current(WeChatCleanupActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static String text(WeChatCleanupActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForScan(WeChatCleanupActivity activity) throws InterruptedException {
        // The scan counts as done once the loading layout exists and is INVISIBLE; while it is
        // absent or still visible, the wait keeps polling.
        waitFor("the scan", () -> activity.findViewById(R.id.layoutLoading) != null
                && activity.findViewById(R.id.layoutLoading).getVisibility() == View.INVISIBLE);
    }

}
