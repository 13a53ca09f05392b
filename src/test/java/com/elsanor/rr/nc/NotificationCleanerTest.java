/*
 * Runs the notification cleaner under Robolectric across NotificationCleanerActivity, its intro,
 * NotifyManagerService as the notification listener, the Room-backed NotificationRepository, the
 * observer notification (104) and the settings screen. Helpers fake installed packages, listener
 * access through a secure setting, and status-bar notifications that are first made active on the
 * service's shadow and then, when posted, handed to the listener. Room calls go through
 * inBackground because Room refuses the main thread. The database and the service's static cache
 * outlive a single test, so @Before empties both and reinstalls three packages. Most checks poll
 * with Jobs.waitFor because the list, the store and the observer notification all update
 * asynchronously.
 */
package com.elsanor.rr.nc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.Jobs;
import com.elsanor.rr.db.AppDatabase;
import com.elsanor.rr.db.NotificationRepository;
import com.elsanor.rr.model.NotificationItem;
import com.elsanor.rr.notificationcleaner.setting.NotificationCleanerSettingsActivity;
import com.elsanor.rr.result.GeneralResultFragment;
import com.elsanor.rr.service.NotificationPermissionIntentService;
import com.elsanor.rr.service.NotifyManagerService;
import com.library.common.prefs.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import comyhj.rr.R;

/**
 * The notification cleaner as its user runs it: access through the intro, the listener taking the
 * notifications of blocked apps off the status bar into the list, reopening and cleaning them, the
 * observer notification that counts them, and the settings that choose the blocked apps.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {
    /**
     * The secure setting that lists enabled listener components; grantAccess writes this app's
     * service into it or leaves it out.
     */
    private static final String LISTENERS = "enabled_notification_listeners";
    /**
     * Preference key for the set of packages whose notifications are left on the status bar.
     */
    private static final String NOT_CLEARED = "key_notification_not_clear_listener_app_list";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Base post time. Each active() call adds 1000 ms before using it, so every later notification
     * has a later time, which sets the newest-first list order.
     */
    private long postTime = 1_700_000_000_000L;

    @Before
    public void startClean() throws Exception {
        // The database and the service's cache live as long as the process: start from none.
        inBackground(() -> {
            // Raw SQL empties the table of the process-wide database instance on a background
            // thread.
            AppDatabase.getInstance(app).getOpenHelper().getWritableDatabase().execSQL("delete from notification_items");
            return null;
        });
        // The service's static cache would otherwise carry notifications over from an earlier
        // test.
        NotifyManagerService.getCachedNotifications().clear();
        // Three third-party packages. com.whatsapp is the whitelisted one that the first run
        // copies into NOT_CLEARED.
        install("com.example.chat", "Chat", false);
        install("com.example.shop", "Shop", false);
        install("com.whatsapp", "WhatsApp", false);
    }

    @Test
    public void blockedAppsNotificationsAreListedReopenedAndCleaned() throws Exception {
        // With access already granted, the cleaner opens itself instead of sending the user to the
        // intro.
        grantAccess(true);
        NotificationCleanerActivity cleaner = Robolectric.buildActivity(NotificationCleanerActivity.class,
                new Intent(app, NotificationCleanerActivity.class)).setup().get();
        // Nothing is stored yet, so the cleaner shows its empty page.
        Jobs.waitFor("the empty page", () -> cleaner.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        // The first run leaves the installed whitelisted apps unblocked.
        Jobs.waitFor("the first run's whitelist", () -> notCleared().contains("com.whatsapp"));

        // The listener connects and takes what the status bar already holds.
        NotifyManagerService service = Robolectric.buildService(NotifyManagerService.class).create().get();
        // Made active before the listener connects, so only onListenerConnected can pick it up.
        active(service, "com.example.shop", 4, "Coupon", "10% off", null, 0);
        service.onListenerConnected();
        // The observer notification's title counts what has been taken.
        Jobs.waitFor("one blocked", () -> observerText(R.id.tv_title).equals("1 notifications blocked"));
        // Later posts: both apps use id 1, as apps do; the chat message opens its conversation.
        PendingIntent conversation = PendingIntent.getActivity(app, 0,
                new Intent().setClassName("com.example.chat", "com.example.chat.ConversationActivity"),
                PendingIntent.FLAG_IMMUTABLE);
        // The chat and shop notifications share id 1, but their keys differ by package, so neither
        // replaces the other.
        post(service, "com.example.chat", 1, "Anna", "See you at 8", conversation, 0);
        post(service, "com.example.shop", 1, "Sale", "Everything half price", null, 0);
        // The whitelisted package's notification must stay on the status bar.
        StatusBarNotification kept = post(service, "com.whatsapp", 2, "Bob", "Hi", null, 0);
        // An ongoing notification is not clearable, so it is left too.
        StatusBarNotification ongoing = post(service, "com.example.shop", 3, "Your order", "On its way",
                null, Notification.FLAG_ONGOING_EVENT);
        Jobs.waitFor("three blocked", () -> observerText(R.id.tv_title).equals("3 notifications blocked"));
        // Only the whitelisted and the ongoing notifications remain active; the three taken
        // notifications were removed from the status bar.
        assertActive(service, kept, ongoing);

        RecyclerView list = cleaner.findViewById(R.id.recyclerView);
        Jobs.waitFor("three rows", () -> list.getChildCount() == 3);
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.contentLayout).getVisibility());
        // Newest first: "Sale" was posted last, "Anna" before it, and "Coupon" came from the
        // connect step with the earliest time.
        assertEquals("Sale", rowTitle(list, 0));
        assertEquals("Anna", rowTitle(list, 1));
        assertEquals("Coupon", rowTitle(list, 2));
        assertEquals("See you at 8", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

        // A tap reopens the notification through its own intent and takes it off the list.
        list.getChildAt(1).performClick();
        // The tap sends the stored content PendingIntent, which Robolectric records as an activity
        // started from the application.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.chat.ConversationActivity", opened.getComponent().getClassName());
        Jobs.waitFor("two rows", () -> list.getChildCount() == 2);
        // A swipe removes one for good.
        swipe(list, 0);
        // The swipe removed "Sale" at row 0, leaving "Coupon" as the only row and the only stored
        // item; the observer count follows the store.
        Jobs.waitFor("one row", () -> list.getChildCount() == 1);
        assertEquals("Coupon", rowTitle(list, 0));
        Jobs.waitFor("one stored", () -> stored().size() == 1);
        Jobs.waitFor("one blocked", () -> observerText(R.id.tv_title).equals("1 notifications blocked"));

        // Select-all unticks every row, which disables Clean; a second tap ticks them again.
        View clean = cleaner.findViewById(R.id.cleanButton);
        // Rows start ticked, so the first tap unticks every row and makes Clean unclickable. The
        // stored checked flag follows asynchronously, 0 for unticked and 1 for ticked.
        cleaner.findViewById(R.id.selectAllButton).performClick();
        assertFalse(clean.isClickable());
        Jobs.waitFor("the row unticked", () -> stored().get(0).getChecked() == 0);
        cleaner.findViewById(R.id.selectAllButton).performClick();
        assertTrue(clean.isClickable());
        Jobs.waitFor("the row ticked", () -> stored().get(0).getChecked() == 1);
        // Cleaning deletes the ticked rows and shows the result page, and once nothing is stored
        // the observer notification is gone.
        clean.performClick();
        Jobs.waitFor("the result page", () -> Jobs.page(cleaner) instanceof GeneralResultFragment);
        assertEquals(app.getString(R.string.success),
                ((TextView) cleaner.findViewById(R.id.tvResult)).getText().toString());
        assertTrue(stored().isEmpty());
        Jobs.waitFor("the observer notification gone", () -> shadowOf(notificationManager).getNotification(104) == null);
    }

    @Test
    public void listenerTakesOnlyClearableTitledNotificationsOfOtherApps() throws Exception {
        // Written directly, so this test doesn't depend on the first-run whitelist step.
        PreferenceHelper.getInstance().putStringSet(NOT_CLEARED, Collections.singleton("com.whatsapp"));
        NotifyManagerService service = Robolectric.buildService(NotifyManagerService.class).create().get();
        // Already on the status bar when the listener connects; its title is styled.
        active(service, "com.example.chat", 7, Html.fromHtml("<b>Anna</b>", 0), "Lunch?", null, 0);
        // Each of these stays on the status bar: the whitelisted app, the system UI, this app's
        // own package, a FLAG_NO_CLEAR notification and one with an empty title. Only the chat
        // notification with the styled title is taken.
        StatusBarNotification[] left = {
                active(service, "com.whatsapp", 1, "Bob", "Hi", null, 0),
                active(service, "com.android.systemui", 2, "USB debugging", "", null, 0),
                active(service, "comyhj.rr", 3, "Cleaner", "", null, 0),
                active(service, "com.example.shop", 4, "Downloading", "", null, Notification.FLAG_NO_CLEAR),
                active(service, "com.example.shop", 5, "", "no title", null, 0),
        };
        service.onListenerConnected();
        Jobs.waitFor("one stored", () -> stored().size() == 1);
        // Stored as a plain string without the bold span; a styled value would not equal the plain
        // String.
        assertEquals("Anna", stored().get(0).getTitle());
        assertActive(service, left);

        // One app alone: the observer notification also shows its title.
        Jobs.waitFor("the observer's title", () -> observerText(R.id.tv_item_1).equals("Anna"));
        assertEquals("1 notifications blocked", observerText(R.id.tv_title));
        // The observer notification carries FLAG_NO_CLEAR, so the user cannot swipe it away.
        assertTrue((shadowOf(notificationManager).getNotification(104).flags & Notification.FLAG_NO_CLEAR) != 0);

        // Cleaned, then the listener reconnects: nothing cleaned comes back.
        inBackground(() -> NotificationRepository.getInstance(app).deleteCheckedNotifications());
        // After the stored rows are cleaned, a disconnect and reconnect must neither bring the
        // item back nor keep the observer notification.
        service.onListenerDisconnected();
        service.onListenerConnected();
        Jobs.waitFor("the observer notification gone", () -> shadowOf(notificationManager).getNotification(104) == null);
        assertTrue(stored().isEmpty());
    }

    @Test
    public void introAsksForAccessAndOpensTheCleanerOnceGranted() throws Exception {
        // Access is not granted.
        grantAccess(false);
        Activity cleaner = Robolectric.buildActivity(NotificationCleanerActivity.class,
                new Intent(app, NotificationCleanerActivity.class).putExtra("com.bat.clean.from", "main_list")).setup().get();
        // Without access, the cleaner finishes at once and starts the intro with the intent's
        // extras.
        assertTrue(cleaner.isFinishing());
        Intent introIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationCleanerIntroActivity.class.getName(), introIntent.getComponent().getClassName());

        // Denied: a warning and the intro closes.
        NotificationCleanerIntroActivity intro =
                Robolectric.buildActivity(NotificationCleanerIntroActivity.class, introIntent).setup().get();
        intro.findViewById(R.id.btn_start).performClick();
        // Start opens the system listener settings for a result and also starts the permission
        // poller service.
        Intent settings = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.getAction());
        Intent poller = shadowOf(app).getNextStartedService();
        // Other services may have been started along the way, so intents are skipped until the
        // poller's one is found.
        while (!poller.getComponent().getClassName().equals(NotificationPermissionIntentService.class.getName())) {
            poller = shadowOf(app).getNextStartedService();
        }
        assertEquals("main_list", poller.getStringExtra("com.bat.clean.from"));
        // A cancelled result closes the intro, sets the poller's static stopLoop flag and shows
        // the denied toast.
        shadowOf(intro).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(intro.isFinishing());
        assertTrue(NotificationPermissionIntentService.stopLoop);
        assertEquals(app.getString(R.string.notification_cleaner_permission_denied), ShadowToast.getTextOfLatestToast());

        // Granted: the cleaner opens.
        intro = Robolectric.buildActivity(NotificationCleanerIntroActivity.class, introIntent).setup().get();
        intro.findViewById(R.id.btn_start).performClick();
        settings = shadowOf(intro).getNextStartedActivityForResult().intent;
        // Access is granted while the settings screen is open, before its result comes back.
        grantAccess(true);
        // Drops the application's queued intents, so the poller check below reads only the intent
        // the poller started.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(intro).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(intro.isFinishing());
        // The intro starts the cleaner from its own context, so the intent is read from the
        // intro's shadow.
        assertEquals(NotificationCleanerActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // The poller, started on the way, opens the cleaner too, keeping where the user came from.
        Robolectric.buildIntentService(NotificationPermissionIntentService.class, poller).create().handleIntent();
        // The poller's intent is handled synchronously here. With access granted, it starts the
        // cleaner on the application and carries the from extra on.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationCleanerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("main_list", started.getStringExtra("com.bat.clean.from"));
    }

    @Test
    public void settingsStartFromTheDefaultsAndChooseTheBlockedApps() throws Exception {
        // A system package and a second app are installed as well, yet the list shows only three
        // rows, so neither of them is listed.
        install("com.android.phone.system", "Phone services", true);
        install("com.google.android.dialer", "Phone", false);
        NotificationCleanerSettingsActivity settings =
                Robolectric.buildActivity(NotificationCleanerSettingsActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // The rows appear once loading ends, and the loading view is hidden by then.
        Jobs.waitFor("three rows", () -> list.getChildCount() == 3);
        assertEquals(View.GONE, settings.findViewById(R.id.loadingView).getVisibility());
        // Blocked apps first, by name; the whitelisted WhatsApp is not blocked.
        assertEquals("Chat", rowName(list, 0));
        assertEquals("Shop", rowName(list, 1));
        assertEquals("WhatsApp", rowName(list, 2));
        // By default only the whitelisted package is in the not-cleared set.
        assertEquals(Collections.singleton("com.whatsapp"), notCleared());

        // Each switch flips its package in NOT_CLEARED and shows a toast. Switching on the
        // whitelisted app removes it, so it is blocked; switching off Chat adds it, so it is not
        // blocked.
        list.getChildAt(2).findViewById(R.id.switch_setting).performClick();
        assertEquals("Notifications from WhatsApp will be blocked", ShadowToast.getTextOfLatestToast());
        assertTrue(notCleared().isEmpty());
        list.getChildAt(0).findViewById(R.id.switch_setting).performClick();
        assertEquals("Notifications from Chat will not be blocked", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singleton("com.example.chat"), notCleared());

        // The listener follows the choice.
        NotifyManagerService service = connect();
        // With the new choice, the listener keeps Chat's notification and takes the other one.
        post(service, "com.example.chat", 1, "Anna", "Hi", null, 0);
        post(service, "com.whatsapp", 1, "Bob", "Hi", null, 0);
        Jobs.waitFor("one stored", () -> stored().size() == 1);
        // Gives a late store of the chat notification time to appear before the count is checked
        // again.
        Thread.sleep(200);
        assertEquals(1, stored().size());
        assertEquals("com.whatsapp", stored().get(0).getPackageName());
    }

    private void grantAccess(boolean granted) {
        // Writes this app's listener component as package/class when granted, so the app finds its
        // access; when not granted, the component is absent.
        Settings.Secure.putString(app.getContentResolver(), LISTENERS,
                granted ? "comyhj.rr/com.elsanor.rr.service.NotifyManagerService" : "");
    }

    /**
     * Registers a package with the shadow package manager. The label is set as a non-localized
     * label, and system adds FLAG_SYSTEM.
     */
    private void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private NotifyManagerService connect() {
        // A fresh service connected at once; notifications made active after this reach it only
        // when posted.
        NotifyManagerService service = Robolectric.buildService(NotifyManagerService.class).create().get();
        service.onListenerConnected();
        return service;
    }

    /** A notification as the system hands it to the listener: on the status bar, then posted. */
    private StatusBarNotification post(NotifyManagerService service, String pkg, int id, CharSequence title,
            String text, PendingIntent intent, int flags) {
        // Made active first, so the service can see it among its active notifications when
        // handling the post.
        StatusBarNotification sbn = active(service, pkg, id, title, text, intent, flags);
        service.onNotificationPosted(sbn);
        return sbn;
    }

    private StatusBarNotification active(NotifyManagerService service, String pkg, int id, CharSequence title,
            String text, PendingIntent intent, int flags) {
        // Carries the title, text and content intent the cleaner displays; the extra flags are
        // OR-ed in after the build.
        Notification notification = new Notification.Builder(app, "messages")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .build();
        notification.flags |= flags;
        // The uid is 10000 + id, and postTime moves forward 1000 ms first. The key that
        // assertActive compares is built from user, package, id, tag and uid.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 10_000 + id, 0,
                notification, Process.myUserHandle(), null, postTime += 1000);
        // Recorded on the service's shadow, so getActiveNotifications returns it until the service
        // takes it off.
        shadowOf(service).addActiveNotification(sbn);
        return sbn;
    }

    /**
     * Compares sets of keys, so order doesn't matter, but any missing or extra active notification
     * fails.
     */
    private static void assertActive(NotifyManagerService service, StatusBarNotification... expected) {
        Set<String> keys = new HashSet<>();
        for (StatusBarNotification sbn : expected) {
            keys.add(sbn.getKey());
        }
        Set<String> active = new HashSet<>();
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            active.add(sbn.getKey());
        }
        assertEquals(keys, active);
    }

    /** A text of the observer notification (104) as it shows. */
    private String observerText(int viewId) {
        // Returns an empty string when the observer notification is absent, so waits on its text
        // keep polling.
        Notification observer = shadowOf(notificationManager).getNotification(104);
        if (observer == null) {
            return "";
        }
        // Applies the custom RemoteViews into a throwaway parent to read the text as it would
        // display.
        View view = observer.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    private Set<String> notCleared() {
        // Returns an empty set when the preference was never written.
        return PreferenceHelper.getInstance().getStringSet(NOT_CLEARED, Collections.<String>emptySet());
    }

    private List<NotificationItem> stored() {
        // Reads the whole table off the main thread.
        return inBackground(() -> NotificationRepository.getInstance(app).getAllNotifications());
    }

    /** A finger dragged across a row from its left edge to past the list's right edge. */
    private static void swipe(RecyclerView list, int row) {
        // Uses the row's vertical middle. x starts 5 px in and moves a tenth of the list width
        // every 20 ms; the up event comes 220 ms after the down, 5 px past the right edge.
        float y = list.getChildAt(row).getY() + list.getChildAt(row).getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i, MotionEvent.ACTION_MOVE,
                    5 + list.getWidth() * i / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, list.getWidth() + 5, y, 0));
    }

    private static String rowTitle(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    private static String rowName(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Room refuses the main thread, which is the test's. */
    private static <T> T inBackground(Callable<T> work) {
        try {
            // Each call makes a new single-thread executor and waits at most 5 s. A failure or
            // timeout becomes an AssertionError carrying the cause.
            return Executors.newSingleThreadExecutor().submit(work).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
