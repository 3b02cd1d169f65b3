/*
 * Holds a user's id, nicename and avtar as three strings, and reads and writes them through a
 * Parcel so a Parcelable subclass can reuse both halves.
 */
package com.chat.bean;

import android.os.Parcel;

public class HDBaseUser {

    private String userId;
    private String nicename;
    private String avtar;

    public HDBaseUser() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them. Changing one order without
     * the other shifts every field.
     */
    protected HDBaseUser(Parcel in) {
        userId = in.readString();
        nicename = in.readString();
        avtar = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nicename);
        dest.writeString(avtar);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNicename() {
        return nicename;
    }

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }

    public String getAvtar() {
        return avtar;
    }

    public void setAvtar(String avtar) {
        this.avtar = avtar;
    }
}
