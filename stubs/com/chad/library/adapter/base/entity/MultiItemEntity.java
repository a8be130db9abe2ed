// Stand-in for BaseRecyclerViewAdapterHelper 2.x (only 3.x is served): entity.MultiItemEntity.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** View type of the row; BaseMultiItemQuickAdapter picks the layout added for it. */
    int getItemType();
}
