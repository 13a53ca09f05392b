/*
 * A process-wide singleton holding the scan's category list and a public running byte total, so
 * both outlive a single view model or fragment.
 */
package com.elsanor.rr.clean.list;

import com.sdk.clean.model.CleanCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存垃圾扫描结果数据列表
 */
public class JunkCache {
    private static JunkCache instance;

    private List<CleanCategory> junkList;
    public long totalSize;

    private JunkCache() {
        junkList = new ArrayList<>(5);
    }

    public static JunkCache getInstance() {
        if (instance == null) {
            synchronized (JunkCache.class) {
                if(instance == null) {
                    instance = new JunkCache();
                }
            }
        }
        return instance;
    }

    public List<CleanCategory> getJunkList() {
        return junkList == null ? new ArrayList<>() : junkList;
    }

    /**
     * Copies into the existing list object, so anyone holding that object sees the new contents;
     * null is ignored.
     */
    public void setJunkList(List<CleanCategory> junkList) {
        if (junkList != null) {
            this.junkList.clear();
            this.junkList.addAll(junkList);
        }
    }
}
