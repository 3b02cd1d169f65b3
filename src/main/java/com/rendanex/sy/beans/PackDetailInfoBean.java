/*
 * Pack detail record, filled through setters or rebuilt from a Parcel, holding the pack's text
 * fields, counts, a photo path and a list of parameter rows. getCustomizeBean turns the record
 * into a CustomizeItemView.ItemData tagged for packs, and getSkuNum reports the sum field.
 * writeToParcel and the Parcel constructor walk the fields in one shared order. The nested
 * PackParamPojoListBean follows the same pattern for its own fields, so the parameter list travels
 * inside the outer parcel.
 */
package com.rendanex.sy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.view.CustomizeItemView;
import com.selvovel.common.utils.StringUtil;

import java.util.List;

/**
 * Implementing DetailInfoBean lets pack, sling and style records share the getCustomizeBean and
 * getSkuNum calls.
 */
public class PackDetailInfoBean implements DetailInfoBean,Parcelable {

    private int id;
    private String packDescribe;
    private int kind;
    private String meaning;

    private String packName;
    private int referenceCount;
    private String packPhoto;
    private String material;
    private String property;
    private int sum;
    private String packNo;
    private String packFlag;
    private String minPrice;

    /**
     * May be null; it is parcelled as a typed list whose elements use
     * PackParamPojoListBean.CREATOR.
     */
    private List<PackParamPojoListBean> packParamPojoList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackDescribe() {
        return packDescribe;
    }

    public void setPackDescribe(String packDescribe) {
        this.packDescribe = packDescribe;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }


    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    public void setReferenceCount(int referenceCount) {
        this.referenceCount = referenceCount;
    }

    public String getPackPhoto() {
        return packPhoto;
    }

    public void setPackPhoto(String packPhoto) {
        this.packPhoto = packPhoto;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getPackNo() {
        return packNo;
    }

    public void setPackNo(String packNo) {
        this.packNo = packNo;
    }

    public String getPackFlag() {
        return packFlag;
    }

    public void setPackFlag(String packFlag) {
        this.packFlag = packFlag;
    }

    public List<PackParamPojoListBean> getPackParamPojoList() {
        return packParamPojoList;
    }

    public void setPackParamPojoList(List<PackParamPojoListBean> packParamPojoList) {
        this.packParamPojoList = packParamPojoList;
    }

    @Override
    public CustomizeItemView.ItemData getCustomizeBean() {
        // Style, sling and pack beans each pass their own constant here (ItemDataTagStyle,
        // ItemDataTagSling and ItemDataTagPack). Price is set
        // to an empty string, so minPrice never reaches the item view. The int id is turned into a
        // string, e.g. 15 becomes "15".
        return new CustomizeItemView.ItemData(BaseDetailHeadActivity.ItemDataTagPack)
                .setImgUrl(StringUtil.getImgUrl(packPhoto))
                .setId(id + "")
                .setName(packName)
                .setNo(packNo)
                .setPrice("");
    }

    @Override
    public int getSkuNum() {
        // The interface's count comes from sum here, while the style bean keeps a separate skuNum
        // field for it.
        return sum;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * One parameter row of a pack: dimensions, count, a photo string, a flag and a price,
     * parcelled in the order set by its writeToParcel.
     */
    public static class PackParamPojoListBean implements Parcelable {

        private int id;
        private int count;
        private double length;
        private String photoList;
        private double thickness;
        private double width;
        private String packParamFlag;
        private String price;

        public String getPrice() {
            return price;
        }

        public String getSize() {
            // Joins width, length and thickness in that order, which differs from the field order.
            // Doubles keep their decimal part, so width 10, length 20 and thickness 1.5 give
            // "10.0*20.0*1.5mm".
            return width + "*" + length + "*" + thickness + "mm";
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }

        public String getPhotoList() {
            return photoList;
        }

        public void setPhotoList(String photoList) {
            this.photoList = photoList;
        }

        public double getThickness() {
            return thickness;
        }

        public void setThickness(double thickness) {
            this.thickness = thickness;
        }

        public double getWidth() {
            return width;
        }

        public void setWidth(double width) {
            this.width = width;
        }

        public String getPackParamFlag() {
            return packParamFlag;
        }

        public void setPackParamFlag(String packParamFlag) {
            this.packParamFlag = packParamFlag;
        }

        @Override
        public int describeContents() {
            // 0 means the parcelled content holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor below reads in exactly this order and with the same types.
            // Adding, dropping or moving a field on one side only shifts every later value.
            dest.writeInt(this.id);
            dest.writeInt(this.count);
            dest.writeDouble(this.length);
            dest.writeString(this.photoList);
            dest.writeDouble(this.thickness);
            dest.writeDouble(this.width);
            dest.writeString(this.packParamFlag);
            dest.writeString(this.price);
        }

        public PackParamPojoListBean() {
        }

        /**
         * Reads each field in the sequence writeToParcel wrote it. A mismatch would put values
         * into the wrong fields, for example a double read where a string was written.
         */
        protected PackParamPojoListBean(Parcel in) {
            this.id = in.readInt();
            this.count = in.readInt();
            this.length = in.readDouble();
            this.photoList = in.readString();
            this.thickness = in.readDouble();
            this.width = in.readDouble();
            this.packParamFlag = in.readString();
            this.price = in.readString();
        }

        /**
         * The Parcelable mechanism looks up this public static field named CREATOR to rebuild
         * rows, and the outer class passes it to createTypedArrayList.
         */
        public static final Parcelable.Creator<PackParamPojoListBean> CREATOR = new Parcelable.Creator<PackParamPojoListBean>() {
            @Override
            public PackParamPojoListBean createFromParcel(Parcel source) {
                return new PackParamPojoListBean(source);
            }

            @Override
            public PackParamPojoListBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the framework to fill.
                return new PackParamPojoListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the protected constructor exactly. The typed list goes last,
        // after minPrice.
        dest.writeInt(this.id);
        dest.writeString(this.packDescribe);
        dest.writeInt(this.kind);
        dest.writeString(this.meaning);
        dest.writeString(this.packName);
        dest.writeInt(this.referenceCount);
        dest.writeString(this.packPhoto);
        dest.writeString(this.material);
        dest.writeString(this.property);
        dest.writeInt(this.sum);
        dest.writeString(this.packNo);
        dest.writeString(this.packFlag);
        dest.writeString(this.minPrice);
        // writeTypedList records the list length first, with a marker for null, then writes each
        // element through its own writeToParcel.
        dest.writeTypedList(this.packParamPojoList);
    }

    public PackDetailInfoBean() {
    }

    /**
     * Mirrors writeToParcel field by field. Any change to one of the two must be made in the other
     * as well.
     */
    protected PackDetailInfoBean(Parcel in) {
        this.id = in.readInt();
        this.packDescribe = in.readString();
        this.kind = in.readInt();
        this.meaning = in.readString();
        this.packName = in.readString();
        this.referenceCount = in.readInt();
        this.packPhoto = in.readString();
        this.material = in.readString();
        this.property = in.readString();
        this.sum = in.readInt();
        this.packNo = in.readString();
        this.packFlag = in.readString();
        this.minPrice = in.readString();
        // Rebuilds the list with PackParamPojoListBean.CREATOR. A list written as null comes back
        // as null, and an empty list comes back as an empty ArrayList.
        this.packParamPojoList = in.createTypedArrayList(PackParamPojoListBean.CREATOR);
    }

    /**
     * Required public static CREATOR that hands each parcel to the protected constructor when a
     * pack bean is read back.
     */
    public static final Parcelable.Creator<PackDetailInfoBean> CREATOR = new Parcelable.Creator<PackDetailInfoBean>() {
        @Override
        public PackDetailInfoBean createFromParcel(Parcel source) {
            return new PackDetailInfoBean(source);
        }

        @Override
        public PackDetailInfoBean[] newArray(int size) {
            return new PackDetailInfoBean[size];
        }
    };
}
