// Stand-in for BaseRecyclerViewAdapterHelper 2.x (no registry serves the 2.x line; the served 3.x
// has another API and needs androidx): an item that tells BaseMultiItemQuickAdapter its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
