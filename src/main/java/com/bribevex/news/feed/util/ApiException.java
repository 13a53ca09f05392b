/*
 * Carries a numeric error code and a message, with two fixed codes for empty data and unknown
 * errors. getLocalizedMessage reports both, for example " error code = 401 , message = x".
 */
package com.bribevex.news.feed.util;

import androidx.annotation.Nullable;

public class ApiException extends Exception {
    public static final int ERROR_DATA_EMPTY = 401;
    public static final int ERROR_UNKNOWN = 402;

    public final int code;
    public final String message;

    public ApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Nullable
    @Override
    public String getLocalizedMessage() {
        return " error code = " + code + " , message = " + message;
    }
}
