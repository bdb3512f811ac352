/*
 * Bean plus a folder name and a photo count; only the inherited fields are parcelled.
 */
package com.welvetec.yueqiu.activity.gallery.bean;

public class Dir extends Bean {
    public String folderName;
    public int photoCount;
}
