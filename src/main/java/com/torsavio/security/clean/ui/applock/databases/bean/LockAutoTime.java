/*
 * Holds a package name and a lock time and lets them travel between Android components as a
 * Parcelable. writeToParcel writes the name and then the time, and the Parcel constructor reads
 * them back in that same order.
 */
package com.torsavio.security.clean.ui.applock.databases.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LockAutoTime implements Parcelable {
    private long lockTime;
    private String packageName;

    /**
     * 锁屏应用时间
     */
    public long getLockTime() {
        return lockTime;
    }

    /**
     * 设置锁屏时间
     */
    public void setLockTime(long time) {
        this.lockTime = time;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor; swapping the two
        // would read the string slot as a long.
        parcel.writeString(packageName);
        parcel.writeLong(lockTime);
    }

    /**
     * The platform uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<LockAutoTime> CREATOR = new Creator<LockAutoTime>() {
        @Override
        public LockAutoTime[] newArray(int size) {
            return new LockAutoTime[size];
        }

        @Override
        public LockAutoTime createFromParcel(Parcel source) {
            return new LockAutoTime(source);
        }
    };

    public LockAutoTime(){

    }

    protected LockAutoTime(Parcel in) {
        this.packageName = in.readString();
        this.lockTime = in.readLong();
    }
}
