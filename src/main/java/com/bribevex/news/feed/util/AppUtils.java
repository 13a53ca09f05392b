/*
 * Obtains the Application either from FeedManager or by reflectively calling
 * ActivityThread.currentActivityThread().getApplication(). The reflective path turns a null result
 * or any reflection failure into a NullPointerException. For reflection failures it first prints
 * the stack trace.
 */
package com.bribevex.news.feed.util;

import android.app.Application;

import com.bribevex.news.feed.FeedManager;

import java.lang.reflect.InvocationTargetException;

public class AppUtils {
    public static Application getApplicationByReflection() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }

    /**
     * ScreenUtils reads the Application only through this method, never through the reflective
     * one.
     */
    public static Application getApplication() {
        return FeedManager.getInstance().getApplication();
    }

}
