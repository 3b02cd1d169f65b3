/*
 * Holds one cash-card detail record and maps it into the shared item-view data through
 * getCustomizeBean, in the same way as the other DetailInfoBean types. Fields are filled by the
 * setters and read by plain getters, and only getCustomizeBean derives anything.
 */
package com.rendanex.sy.beans;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.view.CustomizeItemView;
import com.selvovel.common.utils.StringUtil;

/**
 * Cash card detail (Goods/AndroidDesigner/CardBatch/getCardBatchDetail).
 */
public class CashCardInfoBean implements DetailInfoBean {
    private String id;
    private String name;
    private String photoList;
    private int skuNum;
    /**
     * Kept as a long and shown as is. No unit conversion happens when it becomes the display
     * price.
     */
    private long faceValue;
    private String stopDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoList() {
        return photoList;
    }

    public void setPhotoList(String photoList) {
        this.photoList = photoList;
    }

    @Override
    public int getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public long getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(long faceValue) {
        this.faceValue = faceValue;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    @Override
    public CustomizeItemView.ItemData getCustomizeBean() {
        // The cash-card tag marks the item's kind for whatever reads the item data. The face value
        // becomes the price text by concatenation, so 500 gives "500". Unlike goods and raw
        // materials, no number is set.
        return new CustomizeItemView.ItemData(BaseDetailHeadActivity.ItemDataTagCashCard)
                .setImgUrl(StringUtil.getImgUrl(photoList))
                .setId(id)
                .setName(name)
                .setPrice(faceValue + "");
    }
}
