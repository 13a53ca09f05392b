/*
 * A process-wide singleton that carries the apps checked on the scanning page over to the progress
 * page, which reads them to clear caches and show progress.
 */
package com.elsanor.rr.batterysaver;

import com.sdk.clean.model.DrainedApp;

import java.util.ArrayList;
import java.util.List;

public class ScannedAppsHolder {
    private static ScannedAppsHolder instance;
    private List<DrainedApp> apps = new ArrayList();

    private ScannedAppsHolder() {
    }

    public static ScannedAppsHolder getInstance() {
        if (instance == null) {
            synchronized (ScannedAppsHolder.class) {
                if (instance == null) {
                    instance = new ScannedAppsHolder();
                }
            }
        }
        return instance;
    }

    public List<DrainedApp> getApps() {
        if (apps == null) {
            return new ArrayList();
        }
        // Returns the held list itself, so a later setApps changes what earlier callers hold.
        return apps;
    }

    /**
     * Copies the entries into the existing list rather than keeping the caller's list; a null
     * argument leaves the previous selection in place.
     */
    public void setApps(List<DrainedApp> data) {
        if (data != null) {
            apps.clear();
            apps.addAll(data);
        }
    }
}
