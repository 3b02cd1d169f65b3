/*
 * Shared contract letting detail beans supply an item-view record and a count.
 */
package com.rendanex.sy.beans;

import com.rendanex.sy.view.CustomizeItemView;

public interface DetailInfoBean {
    CustomizeItemView.ItemData getCustomizeBean();

    int getSkuNum();
}
