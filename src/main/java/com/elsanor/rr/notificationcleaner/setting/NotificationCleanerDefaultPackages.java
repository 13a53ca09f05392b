/*
 * Supplies two fixed lists of package names for the notification cleaner settings. The first is a
 * built-in whitelist of apps whose notifications start out unblocked. The second holds dialer and
 * SMS packages, which are left out of the settings list entirely. Each call builds and returns a
 * new mutable ArrayList, so callers may change the result without affecting later calls.
 */
package com.elsanor.rr.notificationcleaner.setting;

import java.util.ArrayList;
import java.util.List;

public class NotificationCleanerDefaultPackages {
    /**
     * Callers only test membership with contains or copy the entries into a set with addAll, so
     * the order of the entries carries no meaning.
     */
    public static List<String> getBuiltInWhitelist() {
        List<String> packages = new ArrayList<>();
        packages.add("com.tencent.mobileqq");
        packages.add("com.facebook.katana");
        packages.add("com.android.vending");
        packages.add("com.android.email");
        packages.add("com.tencent.mm");
        packages.add("com.android.settings");
        packages.add("com.pinterest");
        packages.add("com.android.deskclock");
        packages.add("com.android.calendar");
        packages.add("com.android.systemui");
        packages.add("com.google.android.apps.plus");
        packages.add("com.google.android.gm");
        packages.add("com.whatsapp");
        packages.add("com.instagram.android");
        packages.add("com.google.android.gm");  // gmail
        packages.add("com.google.android.talk"); // hangout
        packages.add("com.yahoo.mobile.client.android.mail");
        packages.add("jp.naver.line.android");
        packages.add("com.viber.voip");
        packages.add("com.twitter.android");

        packages.add("com.google.android.apps.messaging"); // msg
        packages.add("com.eg.android.AlipayGphone"); // AlipayGphone

        return packages;
    }

    /**
     * Installed packages matching these names are skipped when the settings list is built, so they
     * never appear as toggles.
     */
    public static List<String> getDialerAndSmsPackages() {
        List<String> packages = new ArrayList<>();
        packages.add("com.google.android.dialer");
        packages.add("com.android.mms");
        return packages;
    }
}
