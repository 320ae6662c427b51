/*
 * Carries a running app's package name and label, and is Parcelable so lists of it can travel
 * through Parcels, as the running-app list handed to the boost result screen does. writeToParcel
 * and createFromParcel must use the same order: package name first, then label.
 */
package com.sarabase.clearmaster.speedbooster.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One running app to be killed by a boost.
 */
public class TaskInfo implements Parcelable {
    private String packageName;
    private String label;

    public TaskInfo(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getPackageName() { return packageName; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(label);
    }

    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel in) { return new TaskInfo(in.readString(), in.readString()); }

        @Override
        public TaskInfo[] newArray(int size) { return new TaskInfo[size]; }
    };
}
