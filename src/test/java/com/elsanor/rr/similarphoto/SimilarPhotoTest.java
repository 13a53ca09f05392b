/*
 * Drives the similar-photo screen under Robolectric with native graphics, so real bitmaps are
 * drawn, compressed and hashed. photo() and halves() generate test pictures into the camera
 * folder, and photo() also registers each one through FakeMediaStore. Each test then builds the
 * activity and uses Jobs.waitFor to poll its views until the background work shows a result. The
 * first two tests cover grouping, selection and delete, or the empty page. The third covers the
 * storage permission paths, and the last calls ImageHasher directly. setUp installs FakeMediaStore
 * before any photo is added.
 */
package com.elsanor.rr.similarphoto;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.elsanor.rr.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elsanor.rr.FakeMediaStore;
import com.elsanor.rr.clean.CActivity;
import com.elsanor.rr.result.GeneralResultFragment;
import com.sdk.clean.similar.ImageHasher;
import com.sdk.clean.util.SizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import comyhj.rr.R;

/**
 * Similar photos: the scan of the photos in the MediaStore, their grouping, selection and delete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarPhotoTest {
    /**
     * Base modification time in seconds; the photos are placed 5 s, 20 s and an hour after it.
     */
    private static final long T = 1_700_000_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Camera folder under external storage; the first test rebuilds a photo's File from the name
     * shown in the grid, so every photo must be written directly here.
     */
    private File camera;

    @Before
    public void setUp() {
        FakeMediaStore.install();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
    }

    @Test
    public void groupsNearDuplicatesThenDeletesTheSelectedPhotos() throws Exception {
        // Granted before the activity is built, so the screen scans at once instead of going
        // through the permission flow of the permission test.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        File a = photo("a.jpg", 0, T);
        File b = photo("b.jpg", 12, T + 5); // the same scene a little brighter, 5 s later
        File c = photo("c.jpg", -1, T + 20); // another scene in the same minute
        // Same pattern and brightness as a but an hour later; the test expects it in no group, so
        // nearness in time counts as well as looks.
        File d = photo("d.jpg", 0, T + 3600); // the same scene an hour later
        SimilarPhotoActivity activity = Robolectric.buildActivity(SimilarPhotoActivity.class).setup().get();
        // Polls until the bottom bar is visible and the grid exists; only then are the group's
        // rows ready to inspect.
        waitFor("the groups", () -> activity.findViewById(R.id.layoutBottom).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.gridlayout) != null);

        // The count is of photos in groups, not of groups: only a and b qualify, so it reads 2.
        assertEquals(activity.getString(R.string.similar_photo_load_total_found, 2), text(activity, R.id.tvStatus));
        ViewGroup grid = activity.findViewById(R.id.gridlayout);
        assertEquals(2, grid.getChildCount());
        // The larger of the two is kept as the best; the other starts selected.
        View best = grid.getChildAt(0).findViewById(R.id.ivBest).getVisibility() == View.VISIBLE
                ? grid.getChildAt(0) : grid.getChildAt(1);
        View other = best == grid.getChildAt(0) ? grid.getChildAt(1) : grid.getChildAt(0);
        assertEquals(View.INVISIBLE, other.findViewById(R.id.ivBest).getVisibility());
        // The best row's file is found from its shown name, which works because every photo sits
        // directly in camera.
        File bestFile = new File(camera, ((TextView) best.findViewById(R.id.tvName)).getText().toString());
        File otherFile = bestFile.equals(a) ? b : a;
        // a and b differ only by a brightness shift of 12, so which JPEG is larger depends on the
        // encoder; the test fixes no winner, only that the best is not the smaller.
        assertTrue(bestFile.length() >= otherFile.length());
        Button delete = activity.findViewById(R.id.btnDelete);
        // The best starts unselected, so the label carries only the other photo's size.
        assertEquals(deleteText(activity, otherFile.length()), delete.getText().toString());

        // Select all is on: a tap clears the selection, the next selects every photo, including
        // one the user had ticked in between.
        activity.findViewById(R.id.ivSelectAll).performClick();
        // With nothing selected the button is disabled and shows the cannot-delete text instead of
        // a size.
        assertFalse(delete.isEnabled());
        assertEquals(activity.getString(R.string.similar_photo_load_cannot_delete), delete.getText().toString());
        best.findViewById(R.id.cb).performClick();
        assertEquals(deleteText(activity, bestFile.length()), delete.getText().toString());
        activity.findViewById(R.id.ivSelectAll).performClick();
        // Runs the main-looper work still pending after the select-all tap before the label is
        // read.
        ShadowLooper.idleMainLooper();
        // Both photos of the group are now selected, so the size is a plus b.
        assertEquals(deleteText(activity, a.length() + b.length()), delete.getText().toString());

        // Keep the best one, delete the other after the confirmation.
        best.findViewById(R.id.cb).performClick();
        // Unticking the best has left only the other photo selected, so the confirmation title is
        // formatted with a count of 1.
        delete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.similar_photo_load_delete_title, 1),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The checks below run only once GeneralResultFragment sits in fl_container with its
        // tvResult view inflated.
        waitFor("the result page", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_container)
                instanceof GeneralResultFragment && activity.findViewById(R.id.tvResult) != null);

        assertEquals(activity.getString(R.string.success), text(activity, R.id.tvResult));
        assertFalse(otherFile.exists());
        assertTrue(bestFile.exists() && c.exists() && d.exists());
        // Robolectric's ShadowMediaScannerConnection records the paths handed to the media
        // scanner, and the test expects the deleted file's path among them.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(otherFile.getAbsolutePath()));
    }

    @Test
    public void withoutSimilarPhotosTheEmptyPageLeadsToJunkClean() throws Exception {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // a and its negative c do not look alike, so no group forms and the empty page is
        // expected.
        photo("a.jpg", 0, T);
        photo("c.jpg", -1, T + 20);
        SimilarPhotoActivity activity = Robolectric.buildActivity(SimilarPhotoActivity.class).setup().get();
        waitFor("the empty page", () -> activity.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);

        // The bottom bar with the delete button stays hidden on the empty page.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals(activity.getString(R.string.similar_photo_load_total_found, 0), text(activity, R.id.tvStatus));
        activity.findViewById(R.id.btnCleanJunk).performClick();
        // Robolectric records the started intent instead of launching it, so its target class can
        // be checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storagePermissionRefusedClosesTheScreen() {
        // Asked before and refused: the rationale comes first, and deny closes the screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        // No permission is granted in this test, so building the activity starts the permission
        // flow; with the rationale flag set, the rationale dialog is the latest dialog.
        SimilarPhotoActivity activity = Robolectric.buildActivity(SimilarPhotoActivity.class).setup().get();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs pending main-looper work before the finish and the toast are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.permission_storage_denied), ShadowToast.getTextOfLatestToast());

        // Refused for good: the system answers at once and the screen closes with a warning.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        SimilarPhotoActivity again = Robolectric.buildActivity(SimilarPhotoActivity.class).setup().get();
        // The request code is read from what the activity asked for, so the reply matches its own
        // request.
        int code = shadowOf(again).getLastRequestedPermission().requestCode;
        // -1 is PackageManager.PERMISSION_DENIED for both permissions; with no rationale to show,
        // the screen is expected to take the refusal as final.
        again.onRequestPermissionsResult(code, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[]{-1, -1});
        assertTrue(again.isFinishing());
        assertEquals(app.getString(R.string.permission_storage_never_ask_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fingerprintsFollowLightAndDarkNotTheColourCode() throws Exception {
        // Red (dark) beside green (light) is the mirror of white beside black.
        assertNotEquals(ImageHasher.perceptualHash(halves("red-green.png", Color.RED, Color.GREEN)),
                ImageHasher.perceptualHash(halves("white-black.png", Color.WHITE, Color.BLACK)));
    }

    /** A 64 px picture, its left half in one colour and its right half in another. */
    private String halves(String name, int left, int right) throws Exception {
        // Drawn pixel by pixel and split at x = 32, then saved as lossless PNG so the colours
        // reach the hasher unchanged.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                bitmap.setPixel(x, y, x < 32 ? left : right);
            }
        }
        File file = new File(camera, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // perceptualHash is given the file path, not the bitmap.
        return file.getPath();
    }

    /**
     * A 64 px photo of 8 x 8 light and dark blocks, brightened by shift (-1: the negative), with
     * the camera's EXIF date, registered in the MediaStore.
     */
    private File photo(String name, int shift, long modifiedSeconds) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Blocks of 8 px are dark when (bx*3 + by*5) mod 7 < 3: block (0,0) gives 0, dark;
                // block (1,0) gives 3, light; block (1,1) gives 8 mod 7 = 1, dark.
                boolean dark = (x / 8 * 3 + y / 8 * 5) % 7 < 3;
                // A non-negative shift is added to both tones: shift 12 gives 52 and 212. A
                // negative shift swaps the tones so dark blocks are 200 and light blocks 40,
                // whatever its value.
                int grey = shift < 0 ? (dark ? 200 : 40) : (dark ? 40 : 200) + shift;
                bitmap.setPixel(x, y, Color.rgb(grey, grey, grey));
            }
        }
        File file = new File(camera, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // Every photo gets the same EXIF date; what tells them apart in time is the
        // modifiedSeconds given to the MediaStore row.
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2023:11:14 22:13:20");
        exif.saveAttributes();
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg", modifiedSeconds);
        return file;
    }

    private static String deleteText(SimilarPhotoActivity activity, long size) {
        // Built with the same SizeFormatter and string resource as the screen, so the button text
        // can be compared exactly.
        return activity.getString(R.string.similar_photo_load_delete, SizeFormatter.formatSize(size));
    }

    private static String text(SimilarPhotoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
