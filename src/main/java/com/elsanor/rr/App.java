/*
 * The application publishes itself through a static field and, in onCreate, sets up the cleaning
 * SDK, the news feed, remote config, the notification service and the clipboard monitor, in that
 * order. It also counts live activities through lifecycle callbacks. shouldSkipSplash reads that
 * count to tell a fresh launch from a return to a running app.
 */
package com.elsanor.rr;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bribevex.news.feed.FeedManager;
import com.bribevex.news.feed.FeedManagerBuilder;
import com.elsanor.rr.clipboard.ClipboardMonitor;
import com.elsanor.rr.db.RemoteConfig;
import com.elsanor.rr.main.news.feed.NewsClickListener;
import com.elsanor.rr.main.news.feed.NewsDataSource;
import com.elsanor.rr.util.AppUtils2;
import com.elsanor.rr.util.NotificationUtils;
import com.sdk.clean.CleanEnvironment;

/**
 * The application: holds the process-wide context and runs the start-up work that nothing else
 * starts.
 */
public class App extends Application {
    /**
     * Set in onCreate; every getter returns null before that.
     */
    private static App instance;
    /**
     * Activities created and not yet destroyed. A launch screen counts itself.
     */
    private int liveActivities;

    public static App getInstance() {
        return instance;
    }

    /**
     * getContext and getAppContext return the same object as getInstance.
     */
    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * True while another screen of the app is still alive, so a new launch only routes on.
     */
    public boolean shouldSkipSplash() {
        // Example: a launch screen that is the only activity sees 1 and shows itself; with the
        // main screen still alive it sees 2 and routes on.
        return liveActivities > 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code called further down that uses getInstance finds it.
        instance = this;
        // Registered before any activity exists, so the count starts from zero.
        registerActivityLifecycleCallbacks(new ActivityCounter());
        // The cleaning SDK reads this context in its managers' constructors.
        CleanEnvironment.init(this);
        AppUtils2.initGeneralResultData();
        // News module: the app's own feed source and item click handling.
        FeedManager.getInstance().setComponents(new FeedManagerBuilder()
                .setDataSource(new NewsDataSource())
                .setDelegateProvider(new NewsClickListener())
                .build());
        // Remote values (the home tab's news bar) replace the defaults once they arrive.
        RemoteConfig.getInstance().fetch();
        NotificationUtils.getInstance().updateNotificationService();
        // Runs on the main thread, whose Looper the monitor's observer needs.
        ClipboardMonitor.getInstance(this).register();
    }

    /**
     * Counts only creation and destruction; the other callbacks do nothing.
     */
    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // An activity that is recreated is destroyed and then created again, so the count ends
            // where it was.
            liveActivities++;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            liveActivities--;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
