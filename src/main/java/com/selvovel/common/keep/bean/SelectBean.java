package com.selvovel.common.keep.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择列表项
 */
public class SelectBean implements Parcelable {
    private String id;
    private String title;
    private boolean select;

    public SelectBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    protected SelectBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        select = in.readByte() != 0;
    }

    public static final Creator<SelectBean> CREATOR = new Creator<SelectBean>() {
        @Override
        public SelectBean createFromParcel(Parcel in) {
            return new SelectBean(in);
        }

        @Override
        public SelectBean[] newArray(int size) {
            return new SelectBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
