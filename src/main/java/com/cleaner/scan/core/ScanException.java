/*
 * Wraps whatever exception ended a scan or clean run, keeping it as the cause.
 */
package com.cleaner.scan.core;

/**
 * A failure while scanning or deleting files.
 */
public class ScanException extends Exception {
    public ScanException(Throwable cause) {
        super(cause);
    }
}
