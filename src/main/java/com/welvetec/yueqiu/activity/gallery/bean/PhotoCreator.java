/*
 * Parcelable creator for Photo: it reuses Bean.readFromParcel on a new Photo, so a Photo parcel
 * has the same three-string layout as a Bean.
 */
package com.welvetec.yueqiu.activity.gallery.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoCreator implements Parcelable.Creator<Photo> {
    @Override
    public Photo createFromParcel(Parcel source) {
        return createPhoto(source);
    }

    @Override
    public Photo[] newArray(int size) {
        return newPhotoArray(size);
    }
    public Photo createPhoto (final Parcel parcel) {
        return Bean.readFromParcel(parcel, new Photo());
    }

    public Photo[] newPhotoArray(final int size) {
        return new Photo[size];
    }
}
