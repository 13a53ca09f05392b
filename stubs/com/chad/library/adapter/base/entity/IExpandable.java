// Stand-in for BaseRecyclerViewAdapterHelper's IExpandable: a list item with sub-items it can show or hide.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * The library's IExpandable also declares getLevel(), which this stub omits.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
