/*
 * Checks that the network monitor lists each non-system app that has traffic, with download and
 * upload summed over mobile and Wi-Fi and the largest first, and only once usage access is
 * granted. The first test supplies a traffic history by registering a NetworkStatsManager built
 * over dynamic proxies of the system binder interfaces. The second registers no such service and
 * shadows TrafficStats instead, so the counters since boot are read. setUp installs three user
 * apps and one system app and makes RxJava's io work run inline, and tearDown undoes that.
 */
package com.elsanor.rr.networkmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.net.TrafficStats;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import comyhj.rr.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The network monitor: each user app's download and upload traffic, most first. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    /**
     * Bytes in a mebibyte; the expected rows use 1024-based units, so 100 * 1024 bytes reads as
     * 100.0 KB.
     */
    private static final long MB = 1024 * 1024;
    private final Context app = RuntimeEnvironment.getApplication();

    /** Per-uid byte counts since boot; -1 (UNSUPPORTED) for a uid the kernel does not count. */
    @Implements(TrafficStats.class)
    public static class ShadowUidTraffic {
        /**
         * Keyed by uid, each value is {received, sent} in bytes; the map is static, so it outlives
         * a single test.
         */
        static final Map<Integer, long[]> RX_TX = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return RX_TX.containsKey(uid) ? RX_TX.get(uid)[0] : -1;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return RX_TX.containsKey(uid) ? RX_TX.get(uid)[1] : -1;
        }
    }

    @Before
    public void setUp() {
        // Every Schedulers.io() request gets trampoline instead, so loading runs on the calling
        // thread and the rows exist once the main looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        install("com.example.mail", "Mail", 10101, false);
        install("com.example.video", "Video", 10102, false);
        install("com.example.quiet", "Quiet", 10103, false);
        // The only app flagged FLAG_SYSTEM, and the heaviest user of traffic in both tests; its
        // absence from every expected list shows that system apps are left out.
        install("com.example.phone", "Phone Services", 1001, true);
    }

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers so the trampoline does not carry over into other
        // test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void listsEachAppsDownloadAndUploadMostFirst() throws Exception {
        // The system's traffic history per uid, on mobile and on Wi-Fi.
        NetworkStats mobile = new NetworkStats(0, 2)
                .insertEntry(null, 10101, 0, 0, MB, 1, 100 * 1024, 1, 0)
                .insertEntry(null, 10102, 0, 0, 3 * MB, 1, 0, 0, 0);
        // insertEntry takes interface, uid, set, tag, received bytes and packets, sent bytes and
        // packets, and operations. Summing both networks gives Video 3 + 5 = 8 MB down and 0 + 1 =
        // 1 MB up, and Mail 1 + 1 = 2 MB down and 100 KB up, which are the expected rows.
        NetworkStats wifi = new NetworkStats(0, 3)
                .insertEntry(null, 10101, 0, 0, MB, 1, 0, 0, 0)
                .insertEntry(null, 10102, 0, 0, 5 * MB, 1, MB, 1, 0)
                .insertEntry(null, 1001, 0, 0, 9 * MB, 1, MB, 1, 0);
        // Only getSummaryForAllUid is answered: the Wi-Fi stats for a template whose match rule is
        // MATCH_WIFI, the mobile stats for any other template, and null for every other session
        // call.
        INetworkStatsSession session = proxy(INetworkStatsSession.class, (method, args) -> method.equals("getSummaryForAllUid")
                ? (((NetworkTemplate) args[0]).getMatchRule() == NetworkTemplate.MATCH_WIFI ? wifi : mobile) : null);
        // Whatever the manager asks of the service, such as opening a session, gets this same
        // session.
        INetworkStatsService service = proxy(INetworkStatsService.class, (method, args) -> session);
        // Registering the manager under NETWORK_STATS_SERVICE makes the activity's lookup of that
        // service return the fake history.
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.NETWORK_STATS_SERVICE, new NetworkStatsManager(app, service));

        // Usage access is off at first: the wizard asks for it and nothing loads.
        Jobs.usageAccess(false);
        ActivityController<NetworkMonitorActivity> controller = Robolectric.buildActivity(NetworkMonitorActivity.class).setup();
        NetworkMonitorActivity activity = controller.get();
        // Runs what the activity posted to the main thread during setup before its views are
        // inspected.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btnOk).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, rows(activity).size());

        // Back with access on: the wizard goes and the traffic shows.
        Jobs.usageAccess(true);
        // Pausing and resuming stands for coming back from the settings screen; the wizard can
        // only disappear here if the activity checks access again on resume.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(activity.findViewById(R.id.btnOk));
        // Video comes before Mail, 8 MB against 2 MB down. Quiet, which has no entry in either
        // network, is absent, and so is the system app.
        assertEquals(Arrays.asList("Video 8.0 MB 1.0 MB", "Mail 2.0 MB 100.0 KB"), rows(activity));
    }

    @Test
    @Config(shadows = ShadowUidTraffic.class)
    public void withoutTrafficHistoryReadsTheCountersSinceBoot() {
        // Entries left in the static map by an earlier run would otherwise still be read.
        ShadowUidTraffic.RX_TX.clear();
        ShadowUidTraffic.RX_TX.put(10101, new long[]{2 * MB, 0});
        ShadowUidTraffic.RX_TX.put(10102, new long[]{MB, 3 * MB});
        ShadowUidTraffic.RX_TX.put(1001, new long[]{9 * MB, 9 * MB});
        // Quiet (10103) is not counted at all: UNSUPPORTED, not a negative amount.
        NetworkMonitorActivity activity = Robolectric.buildActivity(NetworkMonitorActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Video is first although Mail downloaded more, so the order is not by download alone;
        // Video's 4 MB total against Mail's 2 MB fits it. Mail's zero upload prints as 0 B, and
        // Quiet, answered with -1, gets no row.
        assertEquals(Arrays.asList("Video 1.0 MB 3.0 MB", "Mail 2.0 MB 0 B"), rows(activity));
    }

    /**
     * Registers a package with the shadow package manager; nonLocalizedLabel is the name the rows
     * show, and FLAG_SYSTEM marks the app as a system app.
     */
    private void install(String pkg, String label, int uid, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Receives each proxied call as its method name and arguments; only the name is passed, so
     * overloads that share a name get the same answer.
     */
    private interface Answer {
        Object answer(String method, Object[] args);
    }

    /** A system binder interface that answers each call through answer. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        // Every interface method goes through the handler, the proxy object itself is dropped, and
        // whatever answer returns becomes the call's result.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (self, method, args) -> answer.answer(method.getName(), args));
    }

    /** What the list shows: name, download, upload, top to bottom. */
    private static List<String> rows(NetworkMonitorActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // Walks every adapter position and joins the three texts of the laid-out holder with
        // single spaces, in list order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            rows.add(((TextView) row.itemView.findViewById(R.id.tvName)).getText() + " "
                    + ((TextView) row.itemView.findViewById(R.id.tvDownload)).getText() + " "
                    + ((TextView) row.itemView.findViewById(R.id.tvUpload)).getText());
        }
        return rows;
    }
}
