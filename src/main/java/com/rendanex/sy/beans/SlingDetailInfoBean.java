/*
 * Sling detail record, built through setters or restored from a Parcel, with descriptive text,
 * counts, a photo path, a preformatted size string and a list of parameter rows. getCustomizeBean
 * maps it to an item-view record tagged for slings, and getSkuNum returns sum. writeToParcel and
 * the Parcel constructor share one field order, and SlingParamPojoListBean repeats that scheme, so
 * its rows are written inside the outer parcel and rebuilt from it.
 */
package com.rendanex.sy.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.rendanex.sy.activity.base.BaseDetailHeadActivity;
import com.rendanex.sy.view.CustomizeItemView;
import com.selvovel.common.utils.StringUtil;

import java.util.List;

/**
 * Shares the DetailInfoBean contract with the pack and style beans, so a caller can ask any of
 * them for an item-view record and a count.
 */
public class SlingDetailInfoBean implements DetailInfoBean, Parcelable {

    private int id;
    private String slingDescribe;
    private int kind;
    private String material;
    private String meaning;
    private String slingName;
    private String purpose;
    private int referenceCount;
    /**
     * Kept as a plain string here, while the pack bean builds its size text from three numeric
     * dimensions.
     */
    private String size;
    private String slingPhoto;
    private int sum;
    private String slingNo;
    private String slingFlag;
    private String minPrice;
    /**
     * May be null. It is parcelled as the last value, after minPrice.
     */
    private List<SlingParamPojoListBean> slingParamPojoList;

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSlingDescribe() {
        return slingDescribe;
    }

    public void setSlingDescribe(String slingDescribe) {
        this.slingDescribe = slingDescribe;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getSlingName() {
        return slingName;
    }

    public void setSlingName(String slingName) {
        this.slingName = slingName;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    public void setReferenceCount(int referenceCount) {
        this.referenceCount = referenceCount;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSlingPhoto() {
        return slingPhoto;
    }

    public void setSlingPhoto(String slingPhoto) {
        this.slingPhoto = slingPhoto;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getSlingNo() {
        return slingNo;
    }

    public void setSlingNo(String slingNo) {
        this.slingNo = slingNo;
    }

    public String getSlingFlag() {
        return slingFlag;
    }

    public void setSlingFlag(String slingFlag) {
        this.slingFlag = slingFlag;
    }

    public List<SlingParamPojoListBean> getSlingParamPojoList() {
        return slingParamPojoList;
    }

    public void setSlingParamPojoList(List<SlingParamPojoListBean> slingParamPojoList) {
        this.slingParamPojoList = slingParamPojoList;
    }

    @Override
    public CustomizeItemView.ItemData getCustomizeBean() {
        // Uses ItemDataTagSling where the pack bean uses ItemDataTagPack and the style bean uses
        // ItemDataTagStyle. Price is left empty, so minPrice is not shown in the item. The id
        // becomes a decimal string.
        return new CustomizeItemView.ItemData(BaseDetailHeadActivity.ItemDataTagSling)
                .setImgUrl(StringUtil.getImgUrl(slingPhoto))
                .setId(id + "")
                .setName(slingName)
                .setNo(slingNo)
                .setPrice("");
    }

    @Override
    public int getSkuNum() {
        // Reports sum as the count, the same way the pack bean does.
        return sum;
    }

    /**
     * One parameter row of a sling, carrying colour, count, photo string, flag and price, and
     * parcelled in the order its writeToParcel fixes.
     */
    public static class SlingParamPojoListBean implements Parcelable {

        private int id;
        private String colour;
        private int count;
        private String photoList;
        /**
         * Carried as an int alongside the row's own id, and parcelled right after photoList.
         */
        private int slingId;
        private String slingParamFlag;
        private String price;

        public String getPrice() {
            return price;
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

        public String getColour() {
            return colour;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getPhotoList() {
            return photoList;
        }

        public void setPhotoList(String photoList) {
            this.photoList = photoList;
        }

        public int getSlingId() {
            return slingId;
        }

        public void setSlingId(int slingId) {
            this.slingId = slingId;
        }

        public String getSlingParamFlag() {
            return slingParamFlag;
        }

        public void setSlingParamFlag(String slingParamFlag) {
            this.slingParamFlag = slingParamFlag;
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are inside the parcelled data.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The protected constructor reads these seven values back in this same order.
            // Reordering only one side would mix, for example, colour and photoList.
            dest.writeInt(this.id);
            dest.writeString(this.colour);
            dest.writeInt(this.count);
            dest.writeString(this.photoList);
            dest.writeInt(this.slingId);
            dest.writeString(this.slingParamFlag);
            dest.writeString(this.price);
        }

        public SlingParamPojoListBean() {
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them.
         */
        protected SlingParamPojoListBean(Parcel in) {
            this.id = in.readInt();
            this.colour = in.readString();
            this.count = in.readInt();
            this.photoList = in.readString();
            this.slingId = in.readInt();
            this.slingParamFlag = in.readString();
            this.price = in.readString();
        }

        /**
         * Parcelable needs this public static CREATOR, and the outer class uses it to rebuild the
         * list of rows.
         */
        public static final Creator<SlingParamPojoListBean> CREATOR = new Creator<SlingParamPojoListBean>() {
            @Override
            public SlingParamPojoListBean createFromParcel(Parcel source) {
                return new SlingParamPojoListBean(source);
            }

            @Override
            public SlingParamPojoListBean[] newArray(int size) {
                // Gives the framework a correctly typed array of nulls to fill.
                return new SlingParamPojoListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay aligned with the protected constructor. Strings and ints alternate,
        // so a single shift would misread every value after it.
        dest.writeInt(this.id);
        dest.writeString(this.slingDescribe);
        dest.writeInt(this.kind);
        dest.writeString(this.material);
        dest.writeString(this.meaning);
        dest.writeString(this.slingName);
        dest.writeString(this.purpose);
        dest.writeInt(this.referenceCount);
        dest.writeString(this.size);
        dest.writeString(this.slingPhoto);
        dest.writeInt(this.sum);
        dest.writeString(this.slingNo);
        dest.writeString(this.slingFlag);
        dest.writeString(this.minPrice);
        // Writes the list length, or a null marker, followed by each row's own fields.
        dest.writeTypedList(this.slingParamPojoList);
    }

    public SlingDetailInfoBean() {
    }

    /**
     * Restores the fields in the order writeToParcel used, ending with the typed list.
     */
    protected SlingDetailInfoBean(Parcel in) {
        this.id = in.readInt();
        this.slingDescribe = in.readString();
        this.kind = in.readInt();
        this.material = in.readString();
        this.meaning = in.readString();
        this.slingName = in.readString();
        this.purpose = in.readString();
        this.referenceCount = in.readInt();
        this.size = in.readString();
        this.slingPhoto = in.readString();
        this.sum = in.readInt();
        this.slingNo = in.readString();
        this.slingFlag = in.readString();
        this.minPrice = in.readString();
        // A list written as null is restored as null, so getSlingParamPojoList can still return
        // null after a round trip.
        this.slingParamPojoList = in.createTypedArrayList(SlingParamPojoListBean.CREATOR);
    }

    /**
     * Public static CREATOR that builds a sling bean from a parcel through the protected
     * constructor.
     */
    public static final Creator<SlingDetailInfoBean> CREATOR = new Creator<SlingDetailInfoBean>() {
        @Override
        public SlingDetailInfoBean createFromParcel(Parcel source) {
            return new SlingDetailInfoBean(source);
        }

        @Override
        public SlingDetailInfoBean[] newArray(int size) {
            return new SlingDetailInfoBean[size];
        }
    };
}
