// Small working replacement of BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity, written for this app's calls; not the library.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
