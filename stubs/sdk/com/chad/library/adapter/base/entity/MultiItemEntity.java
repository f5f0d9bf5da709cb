// Small replacement for the BaseRecyclerViewAdapterHelper 2.x library (outside code, not served): an
// item that names its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
