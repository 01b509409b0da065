/*
 * Carries an error number and message across a Parcel, with reads and writes kept in the same
 * field order.
 */
package com.didi.one.login.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The passenger profile answer.
 */
public class UserInfo implements Parcelable {

    int errno;

    String errmsg;

    public UserInfo() {
    }

    /**
     * Reads errno and then errmsg, the order writeToParcel writes them; changing the order on
     * either side misreads the Parcel.
     */
    protected UserInfo(Parcel in) {
        errno = in.readInt();
        errmsg = in.readString();
    }

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    /**
     * Formats both fields for logs: a new instance gives "errno:0, errmsg:null".
     */
    public String writeToLog() {
        return "errno:" + errno + ", errmsg:" + errmsg;
    }

    @Override
    public int describeContents() {
        // 0 because the content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeString(errmsg);
    }

    /**
     * The Parcelable creator Android looks up by this exact name to rebuild a UserInfo; newArray
     * only allocates, leaving null slots.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
