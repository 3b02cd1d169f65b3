/*
 * Holds one postage or price-difference item and maps it into the shared item-view data for detail
 * screens. It has no name field of its own, so getCustomizeBean uses the theme as the item name.
 */
package com.rendanex.sy.beans;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.view.CustomizeItemView;
import com.selvovel.common.utils.StringUtil;

/**
 * Postage or price-difference item (Goods/AndroidDesigner/PriceDifferenceManager/getInfo).
 */
public class PriceDiffDetailBean implements DetailInfoBean {
    private String id;
    private String theme;
    private String photo;
    private int price;
    private int skuNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public int getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    @Override
    public CustomizeItemView.ItemData getCustomizeBean() {
        // The price-difference tag marks this item's kind apart from goods, materials and cash
        // cards. No number is set, and a price of 15 becomes the text "15".
        return new CustomizeItemView.ItemData(BaseDetailHeadActivity.ItemDataTagPriceDiff)
                .setImgUrl(StringUtil.getImgUrl(photo))
                .setId(id)
                .setName(theme)
                .setPrice(price + "");
    }
}
