/*
 * Makes the base user Parcelable. The Parcel constructor and CREATOR delegate to HDBaseUser, which
 * reads and writes userId, nicename and avtar in one fixed order.
 */
package com.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HDMessageUser extends HDBaseUser implements Parcelable {

    public HDMessageUser() {
    }

    protected HDMessageUser(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the object from a Parcel through this. newArray only allocates an array.
     */
    public static final Creator<HDMessageUser> CREATOR = new Creator<HDMessageUser>() {
        @Override
        public HDMessageUser createFromParcel(Parcel in) {
            return new HDMessageUser(in);
        }

        @Override
        public HDMessageUser[] newArray(int size) {
            return new HDMessageUser[size];
        }
    };
}
