/*
 * Holds a raw-material (stone) detail record: number, image list, price and stock count, plus
 * classification, colour, size, weight and description. getCustomizeBean maps the listing subset
 * into the shared item-view data. The descriptive fields reach screens only through their getters.
 */
package com.rendanex.sy.beans;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.view.CustomizeItemView;
import com.selvovel.common.utils.StringUtil;

/**
 * Raw material (stone) detail (Goods/AndroidDesigner/StoneManager/getInfo).
 */
public class RawMaterialDetailInfoBean implements DetailInfoBean {
    /**
     * An int here, unlike the string ids of the other detail beans, so getCustomizeBean converts
     * it to text.
     */
    private int id;
    private String name;
    private String stoneNo;
    /**
     * A photo-list string. It is passed through StringUtil.getImgUrl to get the item's image url.
     */
    private String photoList;
    private int price;
    private int skuNum;
    private String classifyName;
    private String color;
    private String size;
    private String weight;
    private String descInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoneNo() {
        return stoneNo;
    }

    public void setStoneNo(String stoneNo) {
        this.stoneNo = stoneNo;
    }

    public String getPhotoList() {
        return photoList;
    }

    public void setPhotoList(String photoList) {
        this.photoList = photoList;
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

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }

    @Override
    public CustomizeItemView.ItemData getCustomizeBean() {
        // An unset id stays 0 and becomes the text "0" rather than null, so a null check cannot
        // detect a missing id. stoneNo is set as the item number.
        return new CustomizeItemView.ItemData(BaseDetailHeadActivity.ItemDataTagRawMaterial)
                .setImgUrl(StringUtil.getImgUrl(photoList))
                .setId(id + "")
                .setName(name)
                .setNo(stoneNo)
                .setPrice(price + "");
    }
}
