/*
 * Reads the sticky battery broadcast by registering a null receiver, which returns the last intent
 * without registering anything. If there is none, a new empty intent is returned, so getIntExtra
 * gives its defaults.
 */
package com.sdk.clean.battery;

import android.content.Intent;
import android.content.IntentFilter;

import com.sdk.clean.CleanEnvironment;

/**
 * Battery state from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryUtils {

    /**
     * The last battery broadcast (extras "level", "scale", "health", ...); an empty one when the
     * system has none.
     */
    public static Intent getBatteryIntent() {
        Intent intent = CleanEnvironment.appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return intent != null ? intent : new Intent(Intent.ACTION_BATTERY_CHANGED);
    }
}
