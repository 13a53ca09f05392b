/*
 * Runs the launch path in Robolectric: the splash on a first run, the first-run screen, the splash
 * on a later run, and finally the main screen. On the main screen it checks the bottom navigation
 * and the home page. It then prints every visible text and the tab titles, and draws the decor
 * view into a PNG. Native graphics mode is what lets root.draw produce real pixels for the
 * screenshot.
 */
package com.elsanor.rr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanor.rr.a.SAActivity;
import com.elsanor.rr.a.StartActivity;
import com.elsanor.rr.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import comyhj.rr.R;

/**
 * The program's start, as the launcher runs it: splash, first-run screen, main screen. Also the
 * README's start command: it prints what the main screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startShowsMainScreenWithItsTabs() throws Exception {
        // The device's data partition, as a phone reports it: 64 GB with 20 GB free, in blocks of 4 KB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 << 20, 5 << 20, 5 << 20);
        // First run: the splash hands over to the first-run screen.
        Activity splash = Robolectric.buildActivity(SAActivity.class).setup().get();
        // getNextStartedActivity removes and returns the intent the splash started. On a fresh app
        // that is the first-run screen, and it is asserted by class name.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The splash's intent is handed to the first-run screen, so that screen sees whatever
        // extras the splash passed on.
        Activity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // Later runs: the splash waits, then opens the main screen.
        splash = Robolectric.buildActivity(SAActivity.class).setup().get();
        // Both the wall clock (2.6 s of sleep) and the main looper's clock (3 s) pass, so the
        // splash's wait is covered whichever clock it runs on.
        Thread.sleep(2600);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The main screen is built from the splash's own intent, as the launcher path would start
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The storage header counts up for 3 s.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        BottomNavigationView nav = main.findViewById(R.id.bottomNavigation);
        Menu menu = nav.getMenu();
        // Three tab items are expected. Only the first two are checked by id, and their order is
        // part of what is checked.
        assertEquals(3, menu.size());
        assertEquals(R.id.action_home, menu.getItem(0).getItemId());
        assertEquals(R.id.action_news, menu.getItem(1).getItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeFragment").isVisible());

        // The texts are collected from the decor view, so dialogs and toolbars inside the window
        // are included along with the content.
        View root = main.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        collectTexts(root, shown);
        // The tab titles come from the menu, not from the view tree, and each is marked with
        // "[tab]".
        for (int i = 0; i < menu.size(); i++) {
            shown.append("[tab] ").append(menu.getItem(i).getTitle()).append('\n');
        }
        System.out.println("Main screen shows:\n" + shown);
        // The bitmap takes the decor view's laid-out size. A view with a width or height of 0
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target/ does not exist there,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Collects texts depth first, in child order. A view that is INVISIBLE or GONE is skipped with
     * its whole subtree, and empty texts are left out.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
