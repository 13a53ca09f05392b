/*
 * Covers the home tab of MainActivity: the storage gauge read from StatFs, the feature grid and
 * list whose entries open activities tagged with a from extra, the news bar fed by the remote
 * config, the junk hint after a cache scan, and the weather line. Config and weather come from
 * local MockWebServers whose URLs are passed in through system properties before the app or
 * activity starts. The news tests use LazyApplication so that the application, which fetches the
 * config when it starts, is created only after the property is set. tearDown clears the properties
 * and resets the RemoteConfig and CleanManager singletons, so no test sees another test's state.
 */
package com.elsanor.rr.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.Jobs;
import com.elsanor.rr.a.WebViewActivity;
import com.elsanor.rr.appmanager.AppManagerActivity;
import com.elsanor.rr.batterysaver.BSActivity;
import com.elsanor.rr.boost.BoostActivity;
import com.elsanor.rr.browser.WebBrowserActivity;
import com.elsanor.rr.clean.CActivity;
import com.elsanor.rr.clipboard.ClipboardManagerActivity;
import com.elsanor.rr.cpucooler.CpuCoolerActivity;
import com.elsanor.rr.db.RemoteConfig;
import com.elsanor.rr.game.GameListActivity;
import com.elsanor.rr.model.RemoteConfigResponse;
import com.elsanor.rr.main.MainActivity;
import com.elsanor.rr.nc.NotificationCleanerActivity;
import com.elsanor.rr.networkmonitor.NetworkMonitorActivity;
import com.elsanor.rr.pinfo.PhoneInfoActivity;
import com.elsanor.rr.similarphoto.SimilarPhotoActivity;
import com.elsanor.rr.util.RxBus;
import com.elsanor.rr.videomanager.VideoManagerActivity;
import com.elsanor.rr.wechat.WeChatCleanupActivity;
import com.sdk.clean.CleanManager;
import com.sdk.clean.util.SizeFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import comyhj.rr.R;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Job 3: the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * The running test's server, if any; tests that need one set it, and tearDown shuts it down.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        // These static values and singletons live for the whole process, so each test's leftovers
        // are removed here.
        RemoteConfig.remoteValues.remove("news");
        ReflectionHelpers.setStaticField(RemoteConfig.class, "instance", null);
        System.clearProperty("config.server");
        System.clearProperty("heweather.base.url");
        ReflectionHelpers.setStaticField(CleanManager.class, "instance", null);
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void homeShowsStorageAndNewsAndEveryEntryOpensItsFeature() throws Exception {
        // 1000 blocks, 250 free: 75 % used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        // Any status other than CLOSED, so the news value is kept in the config.
        startWithConfig(0);
        // The config arrives off the main thread after the app starts, so the test polls until the
        // news value is present.
        Jobs.waitFor("the config", () -> !RemoteConfig.getInstance().getConfigValue("news").isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the clock 3.1 seconds so that work the home screen posts with a delay has run.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);

        // 750 of 1000 blocks in use is 75%.
        assertEquals("75%", text(main, R.id.tv_boost_percent));
        // Used over total, each as a block count times the shadow block size: 750 blocks over 1000
        // blocks.
        assertEquals(SizeFormatter.formatSize(750L * ShadowStatFs.BLOCK_SIZE) + "/"
                + SizeFormatter.formatSize(1000L * ShadowStatFs.BLOCK_SIZE), text(main, R.id.tvmemory));

        Class<?>[] grid = {BoostActivity.class, CActivity.class, PhoneInfoActivity.class, AppManagerActivity.class,
                CpuCoolerActivity.class, BSActivity.class};
        String[] gridSources = {"main_grid_memory_boost", "main_grid_junk_files", "main_grid_phone_info",
                "main_grid_app_manager", "main_grid_cpu_cooler", "main_grid_battery_saver"};
        // assertOpens clicks positions in order, so classes and sources line up by index.
        assertOpens(main, R.id.rvAction, grid, gridSources);
        Class<?>[] list = {NotificationCleanerActivity.class, SimilarPhotoActivity.class, NetworkMonitorActivity.class,
                VideoManagerActivity.class, ClipboardManagerActivity.class, WebBrowserActivity.class};
        String[] listSources = {"main_list_notification_cleaner", "main_list_similar_photo", "main_list_network_monitor",
                "main_list_video_manager", "main_list_clipboard_manager", "main_list_privacy_browser"};
        assertOpens(main, R.id.rvFunction, list, listSources);

        main.findViewById(R.id.imgGift).performClick();
        assertEquals(GameListActivity.class.getName(), next(main).getComponent().getClassName());
        // A header click opens the junk cleaner.
        main.findViewById(R.id.rlHead).performClick();
        assertEquals(CActivity.class.getName(), next(main).getComponent().getClassName());

        assertEquals(View.VISIBLE, main.findViewById(R.id.clNews).getVisibility());
        assertEquals("Five storage tips", text(main, R.id.tvNews));
        main.findViewById(R.id.clNews).performClick();
        Intent news = next(main);
        assertEquals(WebViewActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("Five storage tips", news.getStringExtra("title"));
        // The url is held percent-encoded in the config and decoded before it is passed on:
        // https%3A%2F%2Fnews.example%2Ftips%3Fa%3D1 becomes this address.
        assertEquals("https://news.example/tips?a=1", news.getStringExtra("url"));
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void closedConfigLeavesTheNewsBarHidden() throws Exception {
        startWithConfig(RemoteConfigResponse.CLOSED);
        // status is read by reflection from the config instance; waiting for CLOSED ensures the
        // fetch finished before the screen reads it.
        Jobs.waitFor("the closed config", () -> (int) ReflectionHelpers.getField(RemoteConfig.getInstance(), "status") == RemoteConfigResponse.CLOSED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.clNews).getVisibility());
    }

    /** Starts the app, whose start fetches the config from a server answering with this status and a news bar. */
    private void startWithConfig(int status) throws IOException {
        server = new MockWebServer();
        // The news value is itself JSON, held as an escaped string inside data.news.
        server.enqueue(new MockResponse().setBody("{\"status\":" + status + ",\"data\":{\"news\":"
                + "\"{\\\"title\\\":\\\"Five storage tips\\\",\\\"url\\\":\\\"https%3A%2F%2Fnews.example%2Ftips%3Fa%3D1\\\"}\"}}"));
        server.start();
        System.setProperty("config.server", server.url("/config").toString());
        // Under LazyApplication this call creates the application, which reads config.server at
        // that moment.
        RuntimeEnvironment.getApplication();
    }

    @Test
    public void junkHintAppearsAfterTheScanAndChangesAfterAClean() throws Exception {
        // A finished scan of an earlier test would answer with its own results.
        ReflectionHelpers.setStaticField(CleanManager.class, "instance", null);
        // Storage permission is granted so the home page runs the cache scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (RandomAccessFile junk = new RandomAccessFile(RuntimeEnvironment.getApplication().getCacheDir() + "/pages.tmp", "rw")) {
            // A 2L << 20 = 2,097,152-byte file in the cache directory, the size the hint reports.
            junk.setLength(2L << 20);
        }
        // With WeChat installed the grid offers its clean-up in place of junk files.
        PackageInfo weChat = new PackageInfo();
        // With this package installed, the second grid slot becomes the chat clean-up, tagged
        // main_grid_chat_clean.
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView hint = main.findViewById(R.id.tvCleanHint);
        Jobs.waitFor("the junk hint", () -> hint.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.main_scan_app_cache, SizeFormatter.formatSize(2L << 20)), hint.getText().toString());
        main.findViewById(R.id.rlHead).performClick();
        Intent header = next(main);
        assertEquals(CActivity.class.getName(), header.getComponent().getClassName());
        // With junk found, the header click is tagged main_header_junk_files.
        assertEquals("main_header_junk_files", header.getStringExtra("com.bat.clean.from"));
        assertOpens(main, R.id.rvAction, new Class<?>[]{BoostActivity.class, WeChatCleanupActivity.class},
                new String[]{"main_grid_memory_boost", "main_grid_chat_clean"});

        // A JunkCleanEvent on the bus marks the clean as done: the hint text changes and the clean
        // button hides.
        RxBus.getInstance().post(new RxBus.JunkCleanEvent());
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.main_clean_app_cache), hint.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btnClean).getVisibility());
    }

    @Test
    public void aHomeViewThatIsGoneNoLongerObservesTheCleanState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // Detaching destroys the fragment's view, and commitNow applies that at once.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        // Without storage permission the page observes the clean state itself.
        assertFalse(ViewModelProviders.of(home).get(HomeViewModel.class).observeCleanState().hasObservers());
    }

    @Test
    public void weatherLineShowsAreaConditionAndTemperatureOnlyForAnOkAnswer() throws Exception {
        server = new MockWebServer();
        // First answer: status ok, with area, condition and temperature.
        server.enqueue(new MockResponse().setBody("{\"HeWeather6\":[{\"status\":\"ok\",\"basic\":{\"admin_area\":\"Zhejiang\"},"
                + "\"now\":{\"cond_txt\":\"Sunny\",\"tmp\":\"21\"}}]}"));
        // Second answer has a status other than ok and the third is a 500; each later activity
        // takes one of them.
        server.enqueue(new MockResponse().setBody("{\"HeWeather6\":[{\"status\":\"unknown location\"}]}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        System.setProperty("heweather.base.url", server.url("/").toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView weather = main.findViewById(R.id.tvWeather);
        Jobs.waitFor("the weather", () -> weather.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.lock_screen_weather, "Zhejiang", "Sunny", "21"), weather.getText().toString());
        // The request asks for the current weather with location auto_ip.
        assertTrue(server.takeRequest().getPath().startsWith("/s6/weather/now?location=auto_ip"));

        for (int i = 0; i < 2; i++) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits up to five seconds for this activity's request before letting its answer be
            // handled.
            server.takeRequest(5, TimeUnit.SECONDS);
            // The answer arrives on another thread; twenty rounds of a 25 ms sleep plus idling
            // give it half a second to reach the view.
            for (int wait = 0; wait < 20; wait++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            // Neither a status other than ok nor an HTTP error makes the line visible.
            assertEquals(View.GONE, main.findViewById(R.id.tvWeather).getVisibility());
        }
    }

    /**
     * For each index, clicks that adapter position, takes the next started intent and checks its
     * class and from extra; every position must be bound.
     */
    private static void assertOpens(Activity main, int listId, Class<?>[] targets, String[] sources) {
        RecyclerView list = main.findViewById(listId);
        for (int i = 0; i < targets.length; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent opened = next(main);
            assertEquals(targets[i].getName(), opened.getComponent().getClassName());
            assertEquals(sources[i], opened.getStringExtra("com.bat.clean.from"));
        }
    }

    /**
     * Returns and removes the next started intent, or null if nothing was started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
