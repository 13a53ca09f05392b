/*
 * Runs the video manager screen under Robolectric against FakeMediaStore rows for files written
 * into the Movies folder. Each test registers videos with video() or a bare row, builds
 * VideoManagerActivity, and polls with waitFor. Polling ends when the fragment in fl_container is
 * the list, the empty page or the result page. current(), rows() and box() read that fragment's
 * views, and box() relies on the rows being laid out as RecyclerView children. setUp installs the
 * fake store and grants storage access before every test, so no permission prompt appears.
 */
package com.elsanor.rr.videomanager;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.elsanor.rr.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.FakeMediaStore;
import com.elsanor.rr.common.EmptyFragment;
import com.elsanor.rr.common.MediaListFragment;
import com.elsanor.rr.result.GeneralResultFragment;
import com.elsanor.rr.util.FileSizeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import comyhj.rr.R;

/**
 * Video manager: the videos the MediaStore lists, their selection and delete, and the empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File movies;

    @Before
    public void setUp() {
        FakeMediaStore.install();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
    }

    @Test
    public void listsTheVideosThenDeletesTheSelectedOne() throws Exception {
        // Zero-filled files, so File.length() equals the byte count asked for; the later
        // modification time makes party.mp4 the newest.
        File older = video("holiday.mp4", 300_000, 1_600_000_000L);
        File newer = video("party.mp4", 1_200_000, 1_700_000_000L);
        // A row the media scanner left behind for a file that is gone is not listed.
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(movies, "gone.mp4"),
                "video/mp4", 1_650_000_000L);
        // The controller is kept so the same screen can be recreated at the end.
        ActivityController<VideoManagerActivity> screen = Robolectric.buildActivity(VideoManagerActivity.class).setup();
        VideoManagerActivity activity = screen.get();
        // The child count of 2 is the point: the row for gone.mp4 has no file and must not be
        // listed.
        waitFor("the video list", () -> current(activity) instanceof MediaListFragment
                && rows(activity) != null
                && rows(activity).getChildCount() == 2);

        // The title sums only the two files that exist.
        assertEquals(FileSizeUtils.formatSize(older.length() + newer.length()), text(activity, R.id.tvTitle));
        assertEquals(app.getString(R.string.total_media_count, 2), text(activity, R.id.tvSummary));
        CheckBox selectAll = activity.findViewById(R.id.cbSelectAll);
        // Nothing is selected at first, so confirm is disabled.
        assertFalse(activity.findViewById(R.id.btnConfirm).isEnabled());
        selectAll.performClick();
        // Runs pending main-looper work so the rows' checkboxes are up to date before they are
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.btnConfirm).isEnabled());
        assertTrue(box(activity, 0).isChecked() && box(activity, 1).isChecked());
        selectAll.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.findViewById(R.id.btnConfirm).isEnabled());
        assertFalse(box(activity, 0).isChecked() || box(activity, 1).isChecked());

        // Newest first: the first row is the party video.
        box(activity, 0).performClick();
        // The test expects select-all to read checked once a single row is ticked.
        assertTrue(selectAll.isChecked());
        // No confirmation dialog is answered here; the test expects the click alone to lead to the
        // delete and the result page.
        activity.findViewById(R.id.btnConfirm).performClick();
        waitFor("the result page", () -> current(activity) instanceof GeneralResultFragment
                && activity.findViewById(R.id.tvResult) != null);

        assertEquals(app.getString(R.string.success), text(activity, R.id.tvResult));
        // Row 0 was party.mp4, so only it is gone.
        assertFalse(newer.exists());
        assertTrue(older.exists());

        // Turned, the screen keeps its result page: no new scan, no old list over it.
        VideoManagerActivity turned = screen.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(current(turned) instanceof GeneralResultFragment);
    }

    @Test
    public void withoutVideosShowsTheEmptyPage() throws Exception {
        // The only row points to a missing file, so the list comes out empty.
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(movies, "gone.mp4"),
                "video/mp4", 1_650_000_000L);
        VideoManagerActivity activity = Robolectric.buildActivity(VideoManagerActivity.class).setup().get();
        waitFor("the empty page", () -> current(activity) instanceof EmptyFragment
                && activity.findViewById(R.id.tvHint) != null);

        assertEquals(app.getString(R.string.empty_videos), text(activity, R.id.tvHint));
    }

    private File video(String name, int bytes, long modifiedSeconds) throws Exception {
        File file = new File(movies, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4", modifiedSeconds);
        return file;
    }

    private static Fragment current(VideoManagerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static RecyclerView rows(VideoManagerActivity activity) {
        return activity.findViewById(R.id.recyclerMedia);
    }

    private static CheckBox box(VideoManagerActivity activity, int row) {
        // Only laid-out rows are children, so row is a position among the rows on screen.
        return rows(activity).getChildAt(row).findViewById(R.id.chbMedia);
    }

    private static String text(VideoManagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
