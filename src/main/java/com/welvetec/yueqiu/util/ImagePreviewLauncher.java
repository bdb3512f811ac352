/*
 * Builds a bundle that opens the full-screen gallery at a chosen index, from either a list of
 * media or a list of image URLs, and cuts small square thumbnails from bitmaps. The media overload
 * only copies each item's src into a string list and hands off to the string overload, so both
 * paths build the same bundle.
 */
package com.welvetec.yueqiu.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;

import com.welvetec.yueqiu.activity.gallery.FullScreenImageGalleryActivity;
import com.welvetec.yueqiu.model.TeamHome;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens images full screen, and makes the small badge preview.
 */
public class ImagePreviewLauncher {

    /**
     * Side in pixels of the square thumbnail.
     */
    private static final int THUMBNAIL_SIZE = 200;

    /**
     * Every media's src is passed, videos too, so position indexes the same list.
     */
    public static void launch(Activity activity, List<TeamHome.Media> medias, int position) {
        ArrayList<String> images = new ArrayList<String>();
        for (TeamHome.Media media : medias) {
            images.add(media.src);
        }
        launch(activity, images, position);
    }

    public static void launch(Activity activity, ArrayList<String> images, int position) {
        Bundle bundle = new Bundle();
        // The gallery is given only these two keys. Position is not checked against the list size,
        // so an index of 5 for a 3-item list is passed on unchanged.
        bundle.putStringArrayList("images", images);
        bundle.putInt("position", position);
        ActivityNavigator.startActivityWithBundle(activity, FullScreenImageGalleryActivity.class, bundle);
    }

    /**
     * The centre square of bitmap, scaled to THUMBNAIL_SIZE.
     */
    public static Bitmap createThumbnail(Bitmap bitmap) {
        return ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }
}
