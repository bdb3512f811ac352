/*
 * A Bean whose identity is its path: equals and hashCode look only at path, so two photos with the
 * same path match in sets and lists whatever their titles. Its own CREATOR makes unparcelling
 * yield Photo instances.
 */
package com.welvetec.yueqiu.activity.gallery.bean;

import android.os.Parcelable;

public class Photo extends Bean {
    public static final Parcelable.Creator<Photo> CREATOR = new PhotoCreator();

    @Override
    public boolean equals(final Object obj) {
        boolean equals;
        if (this == obj) {
            equals = true;
        } else if (obj == null) {
            equals = false;
        } else if (getClass() != obj.getClass()) {
            equals = false;
        } else {
            final Photo photo = (Photo) obj;
            // With a null path on this object, both this comparison and hashCode throw
            // NullPointerException.
            equals = this.path.equals(photo.path);
        }

        return equals;
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }
}
