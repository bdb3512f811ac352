/*
 * Parcelable creator for Bean: createFromParcel hands a new empty Bean to Bean.readFromParcel, and
 * newArray allocates a Bean array of the requested size.
 */
package com.welvetec.yueqiu.activity.gallery.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BeanCreator implements Parcelable.Creator<Bean> {
    @Override
    public Bean createFromParcel(Parcel source) {
        return createBean(source);
    }

    @Override
    public Bean[] newArray(int size) {
        return newBeanArray(size);
    }
    public Bean createBean (final Parcel parcel) {
        return Bean.readFromParcel(parcel, new Bean());
    }

    public Bean[] newBeanArray(final int size) {
        return new Bean[size];
    }
}
