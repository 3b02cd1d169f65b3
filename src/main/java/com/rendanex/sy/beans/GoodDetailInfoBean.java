/*
 * Holds a finished-product detail record with its number, price, material, style, shape and
 * description. getCustomizeBean maps the listing subset into the shared item-view data: id, name,
 * image, number and price. Material, style, shape fields and the description never go into that
 * item data and reach screens only through their getters.
 */
package com.rendanex.sy.beans;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.view.CustomizeItemView;
import com.selvovel.common.utils.StringUtil;

/**
 * Finished product detail (Goods/AndroidDesigner/FinishProductManager/getProductDetail).
 */
public class GoodDetailInfoBean implements DetailInfoBean {
    private String id;
    private String name;
    private String photoUrl;
    /**
     * The product number. It is passed to setNo, so the item data carries it beside the name.
     */
    private String finishProductNo;
    private int skuNum;
    /**
     * The price is a whole-number int here, while the cash card keeps its face value as a long.
     */
    private int price;
    private String material;
    private String styleName;
    private String shapeMs;
    private String shapeName;
    private String describes;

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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getFinishProductNo() {
        return finishProductNo;
    }

    public void setFinishProductNo(String finishProductNo) {
        this.finishProductNo = finishProductNo;
    }

    @Override
    public int getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getShapeMs() {
        return shapeMs;
    }

    public void setShapeMs(String shapeMs) {
        this.shapeMs = shapeMs;
    }

    public String getShapeName() {
        return shapeName;
    }

    public void setShapeName(String shapeName) {
        this.shapeName = shapeName;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    @Override
    public CustomizeItemView.ItemData getCustomizeBean() {
        // Built with the goods tag. photoUrl goes through StringUtil.getImgUrl before it is set,
        // and the int price becomes text, so 1200 becomes "1200". A null name or number is passed
        // on unchanged.
        return new CustomizeItemView.ItemData(BaseDetailHeadActivity.ItemDataTagGood)
                .setImgUrl(StringUtil.getImgUrl(photoUrl))
                .setId(id)
                .setName(name)
                .setNo(finishProductNo)
                .setPrice(price + "");
    }
}
