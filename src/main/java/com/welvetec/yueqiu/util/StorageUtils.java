/*
 * Resolves directories under external storage, creates them on demand and returns an empty string
 * when a directory cannot be made.
 */
package com.welvetec.yueqiu.util;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static String getAppDirectory(String name) {

        File dir = new File(getExternalStoragePath() + File.separator + name.trim());
        // When storage is not mounted the base path is empty, so the path becomes the separator
        // followed by the trimmed name.
        return (dir.exists() || dir.mkdirs()) ? dir.getAbsolutePath() : "";
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStoragePath() {
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory().toString();
        } else {
            return "";
        }
    }

    public static String getYueqiuDirectory() {
        return getAppDirectory("yueqiu");
    }
}
