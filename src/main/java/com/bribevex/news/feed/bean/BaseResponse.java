/*
 * Wraps one API answer as a numeric status and a payload of type T. Callers can read both fields
 * but cannot set them.
 */
package com.bribevex.news.feed.bean;

/**
 * Envelope of every news API answer; status 200 means success.
 */
public class BaseResponse<T> {

    private int status;

    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
