// Stand-in for BaseRecyclerViewAdapterHelper 2.x (only 3.x is served): entity.IExpandable.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** A row whose sub items BaseQuickAdapter.expand inserts after it and collapse removes. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
