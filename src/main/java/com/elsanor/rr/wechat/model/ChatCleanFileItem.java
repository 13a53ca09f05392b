/*
 * One file's data for the expandable chat clean list; groupId ties it to its ChatCleanGroupItem,
 * and checked, the only mutable field, holds the selection.
 */
package com.elsanor.rr.wechat.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A file of the WeChat detail list, under the header whose groupId it carries; view type 1.
 */
public class ChatCleanFileItem implements MultiItemEntity {
    public final int type;
    public final String path;
    public final long size;
    public final String name;
    public final String groupId;
    public boolean checked;

    public ChatCleanFileItem(int type, String path, long size, String name, String groupId) {
        this.type = type;
        this.path = path;
        this.size = size;
        this.name = name;
        this.groupId = groupId;
    }

    @Override
    public int getItemType() {
        // Must differ from the header's 0 so the adapter picks the file layout.
        return 1;
    }
}
