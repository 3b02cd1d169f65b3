/*
 * Style detail record filled through setters, with no Parcelable support, unlike the pack and
 * sling beans. getCustomizeBean maps its cover photo, id, name, style number and price into an
 * item-view record tagged for styles. It also turns the two upload flags into markers on that
 * record: an empty string when a flag is "1", and null otherwise. getSkuNum returns the skuNum
 * field directly.
 */
package com.rendanex.sy.beans;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.view.CustomizeItemView;
import com.selvovel.common.utils.StringUtil;

public class StyleDetailInfoBean implements DetailInfoBean {

    private int id;
    private String uploadPhotoFlag;
    private String uploadWordFlag;
    private String photoListId;
    private String photoList;
    private String keyword;
    private String name;
    private String styleNo;
    private boolean recommendFlag;
    /**
     * Held as an int, so getCustomizeBean shows it as whole digits without a decimal part.
     */
    private int price;
    private int bonusPoints;
    private int ratingPoints;
    private String coverPhoto;
    private String coverPhotoId;
    private boolean saleState;
    private String remarks;
    private String artNo;
    /**
     * Its own count field, returned by getSkuNum, while the pack and sling beans use sum for that.
     */
    private int skuNum;
    private String subhead;
    private String descInfo;
    private String supplier;
    private int marketPrice;
    private int stockWarningNum;
    private String detailDesc;
    private boolean noticeGoods;
    private int pointsBuyNum;
    private String classifyName;

    public String getShapeSize() {
        return shapeSize;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setShapeSize(String shapeSize) {
        this.shapeSize = shapeSize;
    }

    /**
     * Declared after their accessors, but they are ordinary instance fields like the ones above.
     */
    private String shapeSize;
    private String shape;

    public int getId() {
        return id;
    }

    public String getUploadPhotoFlag() {
        return uploadPhotoFlag;
    }

    public void setUploadPhotoFlag(String uploadPhotoFlag) {
        this.uploadPhotoFlag = uploadPhotoFlag;
    }

    public String getUploadWordFlag() {
        return uploadWordFlag;
    }

    public void setUploadWordFlag(String uploadWordFlag) {
        this.uploadWordFlag = uploadWordFlag;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyleNo() {
        return styleNo;
    }

    public void setStyleNo(String styleNo) {
        this.styleNo = styleNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPhotoListId() {
        return photoListId;
    }

    public void setPhotoListId(String photoListId) {
        this.photoListId = photoListId;
    }

    public String getPhotoList() {
        return photoList;
    }

    public void setPhotoList(String photoList) {
        this.photoList = photoList;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(boolean recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public int getRatingPoints() {
        return ratingPoints;
    }

    public void setRatingPoints(int ratingPoints) {
        this.ratingPoints = ratingPoints;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getCoverPhotoId() {
        return coverPhotoId;
    }

    public void setCoverPhotoId(String coverPhotoId) {
        this.coverPhotoId = coverPhotoId;
    }

    public boolean isSaleState() {
        return saleState;
    }

    public void setSaleState(boolean saleState) {
        this.saleState = saleState;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getArtNo() {
        return artNo;
    }

    public void setArtNo(String artNo) {
        this.artNo = artNo;
    }

    @Override
    public int getSkuNum() {
        // Returns skuNum as stored; nothing here computes it from other fields.
        return skuNum;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getStockWarningNum() {
        return stockWarningNum;
    }

    public void setStockWarningNum(int stockWarningNum) {
        this.stockWarningNum = stockWarningNum;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public boolean isNoticeGoods() {
        return noticeGoods;
    }

    public void setNoticeGoods(boolean noticeGoods) {
        this.noticeGoods = noticeGoods;
    }

    public int getPointsBuyNum() {
        return pointsBuyNum;
    }

    public void setPointsBuyNum(int pointsBuyNum) {
        this.pointsBuyNum = pointsBuyNum;
    }

    @Override
    public CustomizeItemView.ItemData getCustomizeBean() {
        // ItemDataTagStyle is the style bean's constant, next to ItemDataTagSling and ItemDataTagPack.
        CustomizeItemView.ItemData itemData = new CustomizeItemView.ItemData(BaseDetailHeadActivity.ItemDataTagStyle);
        // The cover photo is read through getCoverPhoto, while the other values are read from the
        // fields directly. Each setter returns the ItemData, so one chain fills the record before
        // it is returned.
        itemData.setImgUrl(StringUtil.getImgUrl(getCoverPhoto()))
                .setId(id + "")
                .setName(name)
                .setNo(styleNo)
                .setPrice(price + "")
                .setItemTagStyleUploadImg("1".equals(uploadPhotoFlag) ? "" : null)
                .setItemTagStyleUploadText("1".equals(uploadWordFlag) ? "" : null);
        return itemData;
    }
}
