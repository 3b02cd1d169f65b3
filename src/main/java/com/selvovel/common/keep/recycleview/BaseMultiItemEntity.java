package com.selvovel.common.keep.recycleview;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 多类型列表项: 类型 + 任意数据
 */
public class BaseMultiItemEntity implements MultiItemEntity {
    private final int itemType;
    private Object object;

    public BaseMultiItemEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getObject() {
        return object;
    }

    public BaseMultiItemEntity setObject(Object object) {
        this.object = object;
        return this;
    }
}
