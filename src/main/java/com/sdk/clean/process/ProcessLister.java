/*
 * Scans the numeric folders of /proc, reads each one's cmdline and keeps the names that look like
 * package names, returning them as AndroidProcess objects in directory order.
 */
package com.sdk.clean.process;

import com.sdk.clean.process.models.AndroidProcess;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists running app processes from /proc. Up to Android 6 every process is visible there; later
 * releases show only the caller's own.
 */
public class ProcessLister {

    public static List<AndroidProcess> getRunningProcesses() {
        List<AndroidProcess> list = new ArrayList<>();
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) return list;
        byte[] buf = new byte[256];
        for (File dir : dirs) {
            // Only pid folders hold a process, so entries such as self or meminfo are skipped.
            if (!dir.getName().matches("\\d+")) continue;
            try (FileInputStream in = new FileInputStream(new File(dir, "cmdline"))) {
                // cmdline separates arguments with NUL bytes, so the scan below stops at the first
                // one. An empty cmdline makes read return -1, which leaves an empty name that is
                // then dropped.
                int n = in.read(buf);
                int end = 0;
                while (end < n && buf[end] != 0) end++;
                String name = new String(buf, 0, end).trim();
                // app processes are named after their package; daemons are paths or plain words
                if (name.contains(".") && !name.startsWith("/")) list.add(new AndroidProcess(name));
            } catch (Exception ignored) {
            }
        }
        return list;
    }
}
