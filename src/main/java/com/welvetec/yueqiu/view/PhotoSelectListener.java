/*
 * Receives the picker's result: a list from the gallery or a single photo from the camera.
 */
package com.welvetec.yueqiu.view;

import com.welvetec.yueqiu.activity.gallery.bean.Photo;

import java.util.List;

public interface PhotoSelectListener {
    void onPhotosSelected(List<Photo> photos);
    void onPhotoSelected(Photo photo);
}
