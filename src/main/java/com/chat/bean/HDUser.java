/*
 * Adds account fields to HDBaseUser and lets the whole object pass through an Android Parcel. The
 * Parcel constructor reads the base fields first and then these seven. writeToParcel writes them
 * in the same order, and the two sides must stay in step. CREATOR is the factory Parcel uses to
 * rebuild single users and arrays of them.
 */
package com.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HDUser extends HDBaseUser implements Parcelable,Serializable {
    private static final long serialVersionUID = 1L;

    public HDUser() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
     * only one side shifts every later value. A mismatched type, for example readInt against
     * writeLong, does the same.
     */
    protected HDUser(Parcel in) {
        super(in);
        password=in.readString();
        lastUpdateDateTime = in.readString();
        // maxServiceSessionCount is an int and agentNumber is a long, so their read and write
        // calls must keep those widths.
        maxServiceSessionCount = in.readInt();
        agentNumber = in.readLong();
        welcomeMessage = in.readString();
        currentOnLineState = in.readString();
        instanceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(password);
        dest.writeString(lastUpdateDateTime);
        dest.writeInt(maxServiceSessionCount);
        dest.writeLong(agentNumber);
        dest.writeString(welcomeMessage);
        dest.writeString(currentOnLineState);
        dest.writeString(instanceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel rebuilds users through the Parcel constructor via this factory, so any new field only
     * travels if it is added there as well as in writeToParcel.
     */
    public static final Creator<HDUser> CREATOR = new Creator<HDUser>() {
        @Override
        public HDUser createFromParcel(Parcel in) {
            return new HDUser(in);
        }

        @Override
        public HDUser[] newArray(int size) {
            return new HDUser[size];
        }
    };

    /**
     * 用户当前密码
     */
    public String password;

    /**
     * 最后更新时间
     */
    public String lastUpdateDateTime;

    /**
     * 最大会话数
     */
    public int maxServiceSessionCount;

    /**
     * 当前服务会话数
     */
    public long agentNumber;

    /**
     * 欢迎语句
     */
    public String welcomeMessage;

    /**
     * 客服当前状态
     */
    public String currentOnLineState;

    public String instanceId;




    /**
     * Returns only the inherited nickname, so any string conversion of a user shows that name
     * rather than the field values.
     */
    @Override
    public String toString() {
        return getNicename();
    }
}
