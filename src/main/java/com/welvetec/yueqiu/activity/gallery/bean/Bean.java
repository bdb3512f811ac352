/*
 * A parcelable record of a title, description and path. The creator rebuilds it through
 * readFromParcel, which reads the three strings in the same order writeToParcel writes them.
 */
package com.welvetec.yueqiu.activity.gallery.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Bean implements Parcelable {
    public static final Parcelable.Creator<Bean> CREATOR = new BeanCreator();

    /**
     * Returns null when either argument is null. Otherwise it fills t and returns that same
     * instance, which lets subclass creators pass in a fresh object of their own type.
     */
    public static <T extends Bean> T readFromParcel(final Parcel parcel, T t) {
        if (t == null) {
            t = null;
        } else if (parcel == null) {
            t = null;
        } else {
            t.title = parcel.readString();
            t.description = parcel.readString();
            t.path = parcel.readString();
        }

        return t;
    }

    public String title;
    public String description;
    public String path;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(path);
    }
}
