/*
 * Turns TagItem data into new TextViews and adds them to LineWrapLayout, which does the line
 * wrapping. Each call builds fresh views, so later changes to a TagItem do not reach views already
 * shown.
 */
package com.welvetec.yueqiu.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvetec.yueqiu.view.LineWrapLayout;

import java.util.List;

/**
 * Shows each TagItem as a TextView, wrapping to new lines as the width fills.
 */
public class TagListView extends LineWrapLayout {

    /**
     * Holds a colour resource id; 0 keeps each TextView's default text colour, and the resource is
     * resolved again for each tag created.
     */
    private int textColorRes = 0;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without append the old tags are removed first; a null list adds nothing.
     */
    public void setTags(List<TagItem> tags, boolean append) {
        if (!append) {
            removeAllViews();
        }
        if (tags != null) {
            for (TagItem tag : tags) {
                TextView tagView = new TextView(getContext());
                tagView.setText(tag.title);
                tagView.setPadding(tag.paddingLeft, tag.paddingTop, tag.paddingRight, tag.paddingBottom);
                // Type 0 leaves the TextView's default background.
                if (tag.type != 0) {
                    tagView.setBackgroundResource(tag.type);
                }
                if (textColorRes != 0) {
                    tagView.setTextColor(getResources().getColor(textColorRes));
                }
                // checked becomes the view's selected state, which state-list drawables and
                // colours can react to.
                tagView.setSelected(tag.checked);
                addView(tagView);
            }
        }
    }

    /**
     * Applies to the tags added afterwards.
     */
    public void setTagViewTextColorRes(int colorRes) {
        this.textColorRes = colorRes;
    }
}
