/*
 * Groups the junk items of one scan kind with their total size, description, and scan and check
 * states. Equality and hashing use only the type, so two instances of one type are interchangeable
 * in sets and maps. getOrder ranks a category by its place in the fixed type list.
 */
package com.sdk.clean.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One group of junk found by a scan. The type is one of app_cache, redisual, ad, apk, big_file and
 * also names the group and fixes its display order.
 */
public class CleanCategory {
    /**
     * Position in this list is the display order; a type not in it gets order -1 from indexOf.
     */
    private static final List<String> ORDER = Arrays.asList("app_cache", "redisual", "ad", "apk", "big_file");

    private final String type;
    /**
     * Set separately from items; nothing here sums the items, so callers must keep it in step.
     */
    private long size;
    private String desc;
    private List<JunkItem> items = new ArrayList<>();
    private boolean scanned;
    /** 0 all items checked, 1 some, 2 none. */
    private int checkState;

    public CleanCategory(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<JunkItem> getItems() {
        return items;
    }

    public void setItems(List<JunkItem> items) {
        this.items = items;
    }

    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public int getOrder() {
        return ORDER.indexOf(type);
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CleanCategory && type.equals(((CleanCategory) o).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
