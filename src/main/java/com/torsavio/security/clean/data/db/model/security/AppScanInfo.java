/*
 * An immutable record of one infected package that can travel in an Intent extra as a Parcelable;
 * StayService sends it to RTPVirusActivity this way.
 */
package com.torsavio.security.clean.data.db.model.security;

import android.os.Parcel;
import android.os.Parcelable;

/** One app found infected: its package and the matched virus's name ("Category.Branch") and behaviour. */
public class AppScanInfo implements Parcelable {

    private final String packageName;
    private final String virusName;
    private final String virusDescBehavior;

    public AppScanInfo(String packageName, String virusName, String virusDescBehavior) {
        this.packageName = packageName;
        this.virusName = virusName;
        this.virusDescBehavior = virusDescBehavior;
    }

    protected AppScanInfo(Parcel in) {
        // Reads the fields in the order writeToParcel writes them, package, virus name, behaviour;
        // changing one order without the other swaps the values.
        this(in.readString(), in.readString(), in.readString());
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVirusName() {
        return virusName;
    }

    public String getVirusDescBehavior() {
        return virusDescBehavior;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(virusName);
        dest.writeString(virusDescBehavior);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<AppScanInfo> CREATOR = new Creator<AppScanInfo>() {
        @Override
        public AppScanInfo createFromParcel(Parcel in) {
            return new AppScanInfo(in);
        }

        @Override
        public AppScanInfo[] newArray(int size) {
            return new AppScanInfo[size];
        }
    };
}
