/*
 * Wraps a process name as a single immutable field, in the form ProcessLister builds it.
 */
package com.sdk.clean.process.models;

/**
 * A running process, named as in /proc/[pid]/cmdline, e.g. "com.example:remote".
 */
public class AndroidProcess {
    public final String name;

    public AndroidProcess(String name) {
        this.name = name;
    }
}
