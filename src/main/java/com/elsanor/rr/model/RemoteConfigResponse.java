/*
 * Holds the decoded remote configuration reply: status is compared with NORMAL and CLOSED, and
 * data carries the raw values.
 */
package com.elsanor.rr.model;

import java.util.Map;

/**
 * The remote configuration as the server sends it: {"status": …, "data": {key: value}}.
 */
public class RemoteConfigResponse {
    public static final int NORMAL = 0;
    /**
     * The server has switched the configuration off; every value reads empty.
     */
    public static final int CLOSED = 1;

    private int status;
    /**
     * Values stay untyped Objects, so readers must cast or convert each one.
     */
    private Map<String, Object> data;

    public int getStatus() {
        return status;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
