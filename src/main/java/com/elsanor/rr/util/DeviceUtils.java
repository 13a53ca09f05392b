/*
 * Collects device facts for display: Build fields passed through TextCodec, screen diagonal and
 * resolution from the default display of the application context, CPU core count from sysfs, total
 * RAM from /proc/meminfo, touch and sensor features, and the battery optimization exemption. Most
 * readers turn a failure into a fallback value instead of throwing: "0" inches, 1 core, "0GB", or
 * a resolution built from an empty string.
 */
package com.elsanor.rr.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.sdk.clean.battery.TextCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.regex.Pattern;

public class DeviceUtils {

    /**
     * Brand and model pass through normalize before toDisplayText; hardware and OS version pass
     * through toDisplayText only.
     */
    public static String getBrand() {
        return TextCodec.toDisplayText(TextCodec.normalize(Build.BRAND));
    }

    public static String getModel() {
        return TextCodec.toDisplayText(TextCodec.normalize(Build.MODEL));
    }

    public static String getHardware() {
        return TextCodec.toDisplayText(Build.HARDWARE);
    }

    public static String getOsVersion() {
        return TextCodec.toDisplayText(Build.VERSION.RELEASE);
    }

    /**
     * Gives the diagonal in inches from pixels over dpi on each axis: 1080 x 2400 pixels at 400
     * dpi gives 2.7 and 6, and sqrt(7.29 + 36) returns "6.58". String.format uses the default
     * locale, so the decimal separator can differ.
     */
    public static String getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) AppUtils2.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager != null ? manager.getDefaultDisplay() : null;
        if (display != null) {
            display.getMetrics(metrics);
            double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
            double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
            float screenInches = (float) Math.sqrt((float) x + (float) y);
            return String.format("%.2f", screenInches);
        }
        return "0";
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     * return 获取当前设备的CPU核心数
     */
    public static int getCpuCoreCount() {
        try {
            // Counts entries named cpu followed by digits; if the directory cannot be listed,
            // listFiles returns null, the NullPointerException is caught and 1 is returned.
            return new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    private static class CpuDirFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            // Pattern.matches must match the whole name: "cpu" and digits. Entries like cpufreq and
            // cpuidle are excluded.
            if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                return true;
            }
            return false;
        }
    }

    public static String getTotalMemoryGb() {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String memTotalKb = null;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            // The first meminfo line has the form "MemTotal: <number> kB", so splitting on
            // whitespace puts the number at index 1.
            memTotalKb = reader.readLine().split("\\s+")[1];// 读取meminfo第一行，系统总内存大小，单位是KB
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kilobytes divided by 1024 * 1024 give gigabytes, rounded up: 3,809,000 kB is about 3.63,
        // shown as "4GB". Any read failure leaves memTotalKb null and yields "0GB".
        return (memTotalKb != null ? (int) Math.ceil((new Float(
                Float.valueOf(memTotalKb) / (float) (1024 * 1024)).doubleValue())) : 0) + "GB";// 转换为GB
    }

    /**
     * 得到屏幕分辨率
     */
    public static String getScreenResolution() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppUtils2.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager != null ? windowManager.getDefaultDisplay() : null;
        if (defaultDisplay != null) {
            defaultDisplay.getMetrics(metrics);
            // Height comes first, so a portrait 1080 x 2400 screen reads "2400x1080".
            return TextCodec.toDisplayText(metrics.heightPixels + "x" + metrics.widthPixels); // 高度x宽度（像素）
        }
        return TextCodec.toDisplayText("");
    }

    //是否有多点触控
    public static boolean hasMultitouch() {
        return AppUtils2.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }

    //是否有传感器
    public static boolean hasSensor(final int type) {

        // type is a Sensor type constant; the result is true only when the system reports a
        // default sensor of that type.
        SensorManager sensorManager = (SensorManager) AppUtils2.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            return sensor != null;
        }
        return false;
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Battery optimization arrived with API 23, so older releases count as already exempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        } else {
            isIgnoring = true;
        }
        return isIgnoring;
    }

    public static void requestIgnoreBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent is started only when some activity resolves it, so devices without that
            // settings screen get no call; FLAG_ACTIVITY_NEW_TASK lets a non-activity context
            // start it.
            boolean isCallable = context.getPackageManager().resolveActivity(intent, 0) != null;
            if (isCallable) {
                context.startActivity(intent);
            }
        }
    }
}
