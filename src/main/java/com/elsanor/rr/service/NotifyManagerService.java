/*
 * Listens for notifications from other apps, removes the clearable ones from the status bar and
 * keeps them in a shared cache and a repository. On connection it scans the active notifications,
 * and each newly posted one is handled alone; both paths run on the RxJava io scheduler, build a
 * NotificationItem while skipping whitelisted, system, own-package, unclearable and untitled ones,
 * cancel the system copy, store it and refresh an observer notification listing every stored item.
 * listenerConnected gates scanning and cancelling; on disconnect it asks for a rebind on API 24+,
 * and start toggles the component to force a bind when not connected. Title and text come from the
 * legacy contentView through reflection, or otherwise from the notification extras.
 */
package com.elsanor.rr.service;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import com.library.common.AppLogger;
import com.library.common.app.PackageHelper;
import com.library.common.prefs.PreferenceHelper;
import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.db.NotificationRepository;
import com.elsanor.rr.model.NotificationItem;
import com.elsanor.rr.util.NotificationUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotifyManagerService extends NotificationListenerService {

    private final static String TAG = "NotifyManagerService";
    /**
     * Static and returned without copying, so every instance and caller shares this one list. This
     * class only appends to it. Both lists are written from several worker threads and read on
     * others, so they copy on write.
     */
    private static List<NotificationItem> cachedNotifications = new CopyOnWriteArrayList<>();

    /**
     * Holds the background jobs of both handling paths so onDestroy can dispose any still pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Per-instance list: a full scan clears and refills it, while each newly posted notification
     * is appended.
     */
    private List<NotificationItem> notificationInfos = new CopyOnWriteArrayList<>();
    /**
     * Static so start can check the connection without an instance. cancelSystemNotification and
     * loadActiveNotifications refuse to work while it is false.
     */
    private static boolean listenerConnected = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.debug(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.debug(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        AppLogger.debug(TAG, "onNotificationPosted: currThread=" + Thread.currentThread().getName());
        // The building, cancelling and storing happen in handleNewNotification on an io thread,
        // not on this callback's thread.
        handleNewNotification(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        // Removals are only logged; the cache and the repository keep the item.
        AppLogger.debug(TAG, "18 onNotificationRemoved: currThread=" + Thread.currentThread().getName());
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        AppLogger.debug(TAG, "onListenerConnected");

        // Set before the scan because both the scan and cancelSystemNotification check it.
        listenerConnected = true;
        loadActiveNotifications();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        AppLogger.debug(TAG, "onListenerDisconnected");

        listenerConnected = false;

        // requestRebind exists only from API 24. On older versions the service stays unbound until
        // forceStart or the system rebinds it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            requestRebind(new ComponentName(this, NotifyManagerService.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here too, so a later start sees the service as unbound and toggles the
        // component.
        listenerConnected = false;
        if (disposables != null) {
            // clear disposes every pending job, so scans or inserts not yet finished may not run.
            disposables.clear();
        }
    }

    public static List<NotificationItem> getCachedNotifications() {
        // The live list itself: callers see later additions, and anything they change is changed
        // for every reader.
        return cachedNotifications;
    }

    /**
     * Disables and re-enables the listener component so that the system binds it again.
     */
    public static void forceStart(Context context) {
        try {
            AppLogger.debug(TAG, "forceStart()");
            PackageManager pm = context.getPackageManager();
            // Disabling then re-enabling makes the system treat the listener as newly available
            // and bind it again; DONT_KILL_APP keeps the app process alive across both changes,
            // and any failure is only logged.
            pm.setComponentEnabledSetting(new ComponentName(context, NotifyManagerService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(context, NotifyManagerService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            AppLogger.error(new Object[]{TAG, e});
        }
    }

    public static void start(Context context) {
        AppLogger.debug(TAG, "start()");
        // Does nothing while connected; otherwise relies on forceStart to get the system to bind
        // the service.
        if (NotifyManagerService.listenerConnected) {
            AppLogger.debug(TAG, "start(): sListenerConnected=true");

        } else {
            NotifyManagerService.forceStart(context);
        }
    }

    private void loadActiveNotifications() {
        disposables.add(
                Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Checked again on the io thread because the listener may have
                        // disconnected since the job was queued; if so, a SecurityException is
                        // reported rather than thrown and the job still returns true.
                        if (listenerConnected) {
                            try {
                                StatusBarNotification[] statusBarNotifications = getActiveNotifications();
                                // Nothing to store or cancel, so the observer notification is not
                                // refreshed either.
                                if (statusBarNotifications == null || statusBarNotifications.length == 0) {
                                    return true;
                                }

                                // Only this scan's items: the earlier ones are already stored and cancelled.
                                notificationInfos.clear();
                                for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                                    NotificationItem info = buildNotificationInfo(statusBarNotification);
                                    if (info != null) {
                                        notificationInfos.add(info);
                                    }
                                }
                                /* Remove the locally cached notifications from
                                 * the System notification bar. */
                                for (NotificationItem info : notificationInfos) {
                                    cancelSystemNotification(info);
                                }
                                // Order: shared cache, then repository, then all stored items are
                                // read back to refresh the observer notification.
                                cachedNotifications.addAll(notificationInfos);
                                NotificationRepository.getInstance(NotifyManagerService.this).insertNotifications(notificationInfos);
                                List<NotificationItem> all = NotificationRepository.getInstance(NotifyManagerService.this).getAllNotifications();
                                NotificationUtils.getInstance().showObserverNotification(all);
                            } catch (Exception e) {
                                CrashReporter.report(e);
                                e.printStackTrace();
                            }
                        } else {
                            CrashReporter.report(new SecurityException("NotifyManagerService handleNotifications listener stub disconnected"));
                        }
                        return true;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean o) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                AppLogger.error(TAG, throwable);
                            }
                        }));
    }

    private NotificationItem buildNotificationInfo(StatusBarNotification statusBarNotification) {
        // Skipped notifications yield null, and both callers ignore null.
        if (shouldSkip(statusBarNotification)) {
            return null;
        }

        NotificationItem info = new NotificationItem();
        // Overwritten below on API 21+, so the raw notification id is only the stored id on older
        // versions.
        info.setItemId(statusBarNotification.getId());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            info.setKey(statusBarNotification.getKey());
            // The row key: apps reuse the same ids, the key (user, package, id, tag) is unique.
            info.setItemId(statusBarNotification.getKey().hashCode());
        } else {
            // Only older versions keep the tag, because cancelling there goes through package, tag
            // and id.
            info.setTag(statusBarNotification.getTag());
        }

        info.setPackageName(statusBarNotification.getPackageName());
        info.setPostTime(statusBarNotification.getPostTime());

        // The stored item keeps the app's own tap action.
        info.setPendingIntent(statusBarNotification.getNotification().contentIntent);

        Pair<String, String> titleAndContent = extractTitleAndContent(statusBarNotification);
        // A notification without a title is dropped entirely, even when it has content.
        if (!TextUtils.isEmpty(titleAndContent.first)) {
            info.setTitle(titleAndContent.first);
        } else {
            return null;
        }

        info.setContent(titleAndContent.second);

        info.setChecked((byte) 1);

        return info;
    }

    private void handleNewNotification(final StatusBarNotification sbn) {
        disposables.add(
                Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Same building rules as the full scan, applied to the single posted
                        // notification.
                        NotificationItem info = buildNotificationInfo(sbn);
                        if (info != null) {
                            notificationInfos.add(info);
                            cachedNotifications.add(info);

                            /* Remove the locally cached notifications from the System notification bar. */
                            cancelSystemNotification(info);
                            AppLogger.debug(TAG, "insert info db: " + info);
                            NotificationRepository.getInstance(NotifyManagerService.this).insertNotification(info);
                            List<NotificationItem> all = NotificationRepository.getInstance(NotifyManagerService.this).getAllNotifications();
                            NotificationUtils.getInstance().showObserverNotification(all);
                        }
                        return true;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean o) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                AppLogger.error(TAG, "handleNewNotification, error:", throwable);
                            }
                        }));
    }

    /**
     * On API 21+ cancels by key; before that by package, tag and raw id. Failures are logged and
     * not rethrown, so the caller still stores the item.
     */
    private void cancelSystemNotification(NotificationItem info) {
        if (!listenerConnected) {
            AppLogger.error(TAG, "listener disconnected");
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelNotification(info.getKey());

            } else {
                cancelNotification(info.getPackageName(), info.getTag(), info.getItemId());
            }
        } catch (Exception e) {
            AppLogger.error(new Object[]{TAG, e});
        }
    }

    private Pair<String, String> extractTitleAndContent(StatusBarNotification sbn) {
        String title = null;
        String content = null;

        Notification notification = sbn.getNotification();

        // With a legacy contentView, the private action list of RemoteViews is read by reflection
        // and every setText action taken in order: the first non-null text becomes the title, the
        // second the content and later ones are ignored. For actions setting "A", "B" and "C", the
        // title is "A" and the content "B". Any reflection failure is logged and keeps whatever
        // was found before it.
        if (notification.contentView != null) {
            try {
                Field mActions = RemoteViews.class.getDeclaredField("mActions");
                mActions.setAccessible(true);
                @SuppressWarnings("unchecked")
                ArrayList<Object> actions = (ArrayList<Object>) mActions.get(notification.contentView);
                for (Object action : actions) {
                    // Only reflection actions carry a method name and value; other action types
                    // are passed over.
                    if (action.getClass().getName().equals("android.widget.RemoteViews$ReflectionAction")) {
                        Class<?> clazz = Class.forName("android.widget.RemoteViews$ReflectionAction");
                        Field methodNameField = clazz.getDeclaredField("methodName");
                        methodNameField.setAccessible(true);
                        String methodName = (String) methodNameField.get(action);
                        if (TextUtils.equals(methodName, "setText")) {
                            Field valueField = clazz.getDeclaredField("value");
                            valueField.setAccessible(true);
                            // Styled text is read as plain.
                            Object text = valueField.get(action);
                            String value = text == null ? null : text.toString();
                            if (value != null) {
                                if (title == null) {
                                    title = value;

                                } else if (content == null) {
                                    content = value;
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                AppLogger.error(TAG, e);
            }

        } else {
            // Without a contentView the title and text come from the standard extras keys instead.
            try {
                Bundle extras = notification.extras;
                if (extras != null) {
                    // A missing or null entry yields "" rather than null, so an empty title here
                    // leads buildNotificationInfo to drop the item. Styled text is read as plain.
                    title = extras.getCharSequence(Notification.EXTRA_TITLE, "").toString();
                    content = extras.getCharSequence(Notification.EXTRA_TEXT, "").toString();
                    AppLogger.debug(TAG, "title=" + title + ", content=" + content +
                            ", tickerText=" + notification.tickerText);
                }

            } catch (Exception e) {
                AppLogger.error(TAG, e);
            }
        }

        // Reached on the reflection path when fewer than two texts were found, or on the extras
        // path when extras is null; for a single setText action the content becomes the app name.
        if (content == null) {
            /* Display the application name. */
            content = PackageHelper.getAppName(sbn.getPackageName());
        }

        return new Pair<>(title, content);
    }

    /**
     * Returns true for a notification that must be left alone: null, no package, a package in the
     * user's whitelist, any package starting with "com.android", the "android" package, this app's
     * own package, one the user cannot clear, or one without a Notification. The whitelist is read
     * from preferences on every call, so changes apply to the next notification handled.
     */
    private boolean shouldSkip(StatusBarNotification sbn) {
        Set<String> whiteList = PreferenceHelper.getInstance()
                .getStringSet("key_notification_not_clear_listener_app_list", new HashSet<String>());
        Set<String> whiteSet = new HashSet<>(whiteList);

        if (null == sbn ||
                TextUtils.isEmpty(sbn.getPackageName()) ||
                whiteSet.contains(sbn.getPackageName()) ||
                sbn.getPackageName().startsWith("com.android") ||
                TextUtils.equals(sbn.getPackageName(), "android") ||
                TextUtils.equals(sbn.getPackageName(), getPackageName()) ||
                !sbn.isClearable() ||
                sbn.getNotification() == null) {
            return true;
        }
        return false;
    }

}
