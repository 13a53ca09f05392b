/*
 * Holds a list of similar photos with a cached total size and a display name. The list is stored
 * as given, not copied, so calculateSize must run again after members are added or removed, or
 * getSize goes stale.
 */
package com.sdk.clean.similar;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos taken close together that look alike, named by the time of the first.
 */
public class PhotoGroup {
    private List<PhotoItem> samePics = new ArrayList<>();
    private long size;
    private String timeName;

    public List<PhotoItem> getSamePics() {
        return samePics;
    }

    public void setSamePics(List<PhotoItem> samePics) {
        this.samePics = samePics;
    }

    /** Sums the members' sizes into getSize. */
    public void calculateSize() {
        size = 0;
        for (PhotoItem item : samePics) size += item.getSize();
    }

    public long getSize() {
        return size;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }
}
