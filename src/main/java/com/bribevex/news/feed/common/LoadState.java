/*
 * Immutable load outcome. LOADING and SUCCESS are shared constants, error builds a new instance,
 * and the as methods copy status and errorCode under a load kind. Those copies are new objects, so
 * LOADING.asRefresh() is not == LOADING. Test the status field rather than comparing with the
 * constants by reference.
 */
package com.bribevex.news.feed.common;

/**
 * A load's status (101 loading, 102 success, 103 error, with errorCode 401 or 402) and the kind of
 * load it belongs to (type 1011 initial, 1012 refresh, 1013 load more; 0 until one is given).
 */
public class LoadState {

    public static final LoadState LOADING = new LoadState(101, 0, 0);

    public static final LoadState SUCCESS = new LoadState(102, 0, 0);

    public final int status;

    public final int errorCode;

    private final int type;

    private LoadState(int status, int errorCode, int type) {
        this.status = status;
        this.errorCode = errorCode;
        this.type = type;
    }

    /**
     * For example, error(401) gives status 103, errorCode 401 and type 0 until an as method is
     * applied.
     */
    public static LoadState error(int code) {
        return new LoadState(103, code, 0);
    }

    public LoadState asInitial() {
        return new LoadState(status, errorCode, 1011);
    }

    public LoadState asRefresh() {
        return new LoadState(status, errorCode, 1012);
    }

    public LoadState asLoadMore() {
        return new LoadState(status, errorCode, 1013);
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "LoadState{status=" + status + ", errorCode=" + errorCode + ", type=" + type + "}";
    }
}
