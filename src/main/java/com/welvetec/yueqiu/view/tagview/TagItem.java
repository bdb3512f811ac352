/*
 * Holds one tag's data, which TagListView reads directly: title as text, the padding, type as a
 * background resource and checked as selected state.
 */
package com.welvetec.yueqiu.view.tagview;

/**
 * One tag of a TagListView. setId and setIndex set the same number, setTitle and setText the same
 * text; padding is in pixels and type is a background drawable id, or 0 for none.
 */
public class TagItem {

    int id;
    boolean checked;
    String title;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    /**
     * Any nonzero value is passed straight to setBackgroundResource.
     */
    int type;

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.id = index;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.title = text;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public void setType(int type) {
        this.type = type;
    }
}
