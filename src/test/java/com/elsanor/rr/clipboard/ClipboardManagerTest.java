/*
 * Drives the clipboard history end to end under Robolectric. Clips set on the system
 * ClipboardManager are picked up and stored through the content provider, read back with
 * ClipboardUtils, and shown on the list and entry screens, which the tests work by clicks. The
 * @Before step wipes the provider table, and the copy helper relies on that by waiting until the
 * stored count grows by exactly one. The tests check newest-first order, one row per text,
 * truncation, the cap of one hundred rows, and that deleting removes rows and also empties the
 * primary clip.
 */
package com.elsanor.rr.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.Jobs;
import com.elsanor.rr.clipboard.content.ClipboardManagerContentActivity;
import com.elsanor.rr.model.ClipboardContent;
import com.elsanor.rr.result.GeneralResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowClipboardManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import comyhj.rr.R;

/**
 * The clipboard manager as its user runs it: clips copied while the app runs are recorded by the
 * monitor through the provider, listed newest first, opened, and deleted for good.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardManagerTest {
    /**
     * The Robolectric application shared by every helper; its content resolver and system services
     * are the ones the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard =
            (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

    /**
     * Runs before every test; a delete with a null selection removes every row of the table.
     */
    @Before
    public void emptyHistory() {
        // The clipboard database is a process-wide singleton: start each test from no rows.
        app.getContentResolver().delete(
                Uri.parse("content://comyhj.rr.clipboard_manager/clipboard_manager_table"), null, null);
    }

    @Test
    public void copiedClipsAreListedOpenedAndDeletedForGood() throws Exception {
        // Each copy waits for one more stored row, so after these two calls the history holds
        // exactly two entries, in copy order.
        copy("Meeting at 10, room 4");
        copy("https://example.org/recipe");

        ActivityController<ClipboardManagerActivity> manager = open();
        RecyclerView list = manager.get().findViewById(R.id.recyclerView);
        // Rows are bound asynchronously, so the test polls until the RecyclerView has laid out
        // both children before reading them.
        Jobs.waitFor("two rows", () -> list.getChildCount() == 2);
        // Newest first: the second copy is row 0.
        assertEquals("https://example.org/recipe", rowText(list, 0));
        assertEquals("Meeting at 10, room 4", rowText(list, 1));

        // A row opens the entry; its Delete removes just that one.
        list.getChildAt(1).performClick();
        // The click starts a new activity, so the intent is taken from the shadow application and
        // the entry activity is built from it by hand.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ClipboardManagerContentActivity.class.getName(), detail.getComponent().getClassName());
        ClipboardManagerContentActivity entry =
                Robolectric.buildActivity(ClipboardManagerContentActivity.class, detail).setup().get();
        assertEquals("Meeting at 10, room 4", ((TextView) entry.findViewById(R.id.tvContent)).getText().toString());
        entry.findViewById(R.id.btnDelete).performClick();
        // Deletion ends on the shared result fragment showing the success string; only then is the
        // store read.
        waitForResultPage(entry);
        // Two rows minus the one deleted leaves one.
        assertEquals(1, ClipboardUtils.getClipboardContentBeanList().size());

        // Back on the list: every row starts selected; Delete clears the history and the clipboard.
        manager.pause().stop().restart().start().resume();
        // Taking the controller through pause, stop and restart makes the list screen reload from
        // the store, as on returning to it.
        Jobs.waitFor("one row", () -> list.getChildCount() == 1);
        manager.get().findViewById(R.id.btnDelete).performClick();
        waitForResultPage(manager.get());
        assertTrue(ClipboardUtils.getClipboardContentBeanList().isEmpty());
        // Clearing leaves a clip with empty text rather than no clip, so item 0 exists and its
        // text is empty.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void storesEachTextOnceCutToAThousandAndSkipsEmptyClips() throws Exception {
        copy("alpha");
        copy("beta");
        // Set directly instead of through copy(): an empty clip adds no row, so waiting for a new
        // row here would never succeed.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
        // 1500 NUL characters, each replaced by 'x', give a 1500-character text.
        String longText = new String(new char[1500]).replace('\0', 'x');
        copy(longText);
        // Copying an older text again stores nothing new, and the list shows it once.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "alpha"));
        // No new row is expected, so the test only lets the looper run for a second instead of
        // waiting on a count.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<ClipboardContent> rows = ClipboardUtils.getClipboardContentBeanList();
        // alpha, beta and the long text; the empty clip and the repeated alpha add nothing.
        assertEquals(3, rows.size());
        // Truncation keeps 997 characters and appends three dots, 997 + 3 = 1000 characters in
        // all; it is row 0 because it was the last new text copied.
        assertEquals(longText.substring(0, 997) + "...", rows.get(0).getText());
        RecyclerView list = open().get().findViewById(R.id.recyclerView);
        Jobs.waitFor("three rows", () -> list.getChildCount() == 3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Checked again after another idle second, so a late refresh that added a duplicate row
        // would show here.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void historyKeepsTheHundredNewest() {
        // 101 clips are saved straight through ClipboardUtils, bypassing the clipboard, with
        // timestamps 1000 ms apart so their order is fixed.
        for (int i = 1; i <= 101; i++) {
            ClipboardContent clip = new ClipboardContent("clip " + i);
            clip.setCreatedTimestamp(1_000L * i);
            assertTrue(ClipboardUtils.saveClipboardContentBean(clip));
        }
        List<ClipboardContent> rows = ClipboardUtils.getClipboardContentBeanList();
        // Only 100 remain and clip 1, the oldest, is dropped: index 0 is clip 101 and index 99 is
        // clip 2.
        assertEquals(100, rows.size());
        assertEquals("clip 101", rows.get(0).getText());
        assertEquals("clip 2", rows.get(99).getText());
    }

    @Test
    public void clipCopiedWhileNotListeningIsListedAndDeletedForGood() throws Exception {
        // No monitor is listening (as while the app was not running): the screen itself stores the clip.
        ShadowClipboardManager.reset();
        // Resetting the shadow drops its listeners, so this clip is recorded by no one until the
        // screen opens.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "copied earlier"));
        ActivityController<ClipboardManagerActivity> manager = open();
        RecyclerView list = manager.get().findViewById(R.id.recyclerView);
        // The single row comes from the screen reading the current clip when it opens.
        Jobs.waitFor("one row", () -> list.getChildCount() == 1);
        assertEquals("copied earlier", rowText(list, 0));

        // All rows start selected, so Delete removes the one stored entry.
        manager.get().findViewById(R.id.btnDelete).performClick();
        waitForResultPage(manager.get());
        assertTrue(ClipboardUtils.getClipboardContentBeanList().isEmpty());
    }

    @Test
    public void listEmptiesWhenTheLastClipWasDeletedElsewhere() throws Exception {
        copy("only clip");
        ActivityController<ClipboardManagerActivity> manager = open();
        RecyclerView list = manager.get().findViewById(R.id.recyclerView);
        Jobs.waitFor("one row", () -> list.getChildCount() == 1);
        // The select-all icon unticks the row, which leaves Delete without effect.
        manager.get().findViewById(R.id.ivSelectAll).performClick();
        // With its only row unticked nothing is selected, and Delete stops being clickable.
        assertFalse(manager.get().findViewById(R.id.btnDelete).isClickable());

        // The screen is stopped while the store is changed behind it, as if another screen had
        // done the deletion.
        manager.pause().stop();
        List<Integer> ids = new ArrayList<>();
        ids.add(ClipboardUtils.getClipboardContentBeanList().get(0).getId());
        // The clipboard is emptied as well as the row, so the copied text is no longer there for
        // the screen to pick up when it resumes.
        ClipboardUtils.clearClipboard();
        // The return value is the number of rows removed: one id, one row.
        assertEquals(1, ClipboardUtils.deleteClipboardContentBeans(ids));
        manager.restart().start().resume();
        // On resume the list finds no rows and shows its empty layout; the delete bar is hidden as
        // well.
        Jobs.waitFor("the empty page", () -> manager.get().findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, list.getChildCount());
        assertEquals(View.GONE, manager.get().findViewById(R.id.layoutDelete).getVisibility());
    }

    /**
     * Records the current row count, advances the clock a second, sets the clip, then polls until
     * exactly one more row is stored; empty or already stored text never raises the count, so this
     * helper suits only new non-empty text.
     */
    private void copy(String text) throws Exception {
        int before = ClipboardUtils.getClipboardContentBeanList().size();
        // A second passes between copies, so each has its own time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
        Jobs.waitFor("the copy stored", () -> ClipboardUtils.getClipboardContentBeanList().size() == before + 1);
    }

    /**
     * setup() takes the list activity through create, start and resume; the controller is returned
     * so tests can drive its lifecycle later.
     */
    private ActivityController<ClipboardManagerActivity> open() {
        return Robolectric.buildActivity(ClipboardManagerActivity.class,
                new Intent(app, ClipboardManagerActivity.class)).setup();
    }

    /**
     * Reads the content text of a laid-out child; row is a child index, so it only reaches rows
     * that are on screen.
     */
    private static String rowText(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvContent)).getText().toString();
    }

    /**
     * Polls until the activity's current page is the result fragment, then checks that it shows
     * the success string.
     */
    private static void waitForResultPage(FragmentActivity activity) throws Exception {
        Jobs.waitFor("the result page", () -> Jobs.page(activity) instanceof GeneralResultFragment);
        assertEquals(activity.getString(R.string.success),
                ((TextView) activity.findViewById(R.id.tvResult)).getText().toString());
    }
}
