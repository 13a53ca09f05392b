/*
 * Wraps the library's expandable item as a list header: addFile and getChildren pass straight to
 * its sub-items, and isFlat to its expanded state. checked holds the header's own selection,
 * separate from its files' flags.
 */
package com.elsanor.rr.wechat.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A header of the WeChat detail list (an age bucket of one file type) with its files as
 * sub-items; view type 0.
 */
public class ChatCleanGroupItem extends AbstractExpandableItem<ChatCleanFileItem> implements MultiItemEntity {
    public final int sortOrder;
    public final String groupId;
    public final String title;
    public boolean checked;

    public ChatCleanGroupItem(int sortOrder, String groupId, String title) {
        this.sortOrder = sortOrder;
        this.groupId = groupId;
        this.title = title;
    }

    public void addFile(ChatCleanFileItem file) {
        addSubItem(file);
    }

    /**
     * Reads the same sub-item list that addFile appends to.
     */
    public List<ChatCleanFileItem> getChildren() {
        return getSubItems();
    }

    /**
     * True while expanded: the files then also stand in the list itself.
     */
    public boolean isFlat() {
        return isExpanded();
    }

    @Override
    public int getItemType() {
        // Header type 0, against the files' 1, lets the adapter choose layouts.
        return 0;
    }
}
