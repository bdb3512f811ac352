/*
 * Shows a swipeable full-screen pager of images, whose paths and starting index arrive as the
 * "images" and "position" extras. onCreate reads the extras, then setupViewPager copies the paths
 * into a new list, gives it to an ImagePagerAdapter and opens the start page.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FullScreenImageGalleryActivity extends BaseActivity {
    private List<String> imagePaths;
    private int startPosition;
    private ViewPager viewPager;

    private void setupViewPager() {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(this.imagePaths);
        this.viewPager.setAdapter(new ImagePagerAdapter(list));
        // setCurrentItem comes after setAdapter because the pager has no pages to select until it
        // has an adapter.
        this.viewPager.setCurrentItem(this.startPosition);
        this.viewPager.setPageMargin(this.getResources().getDimensionPixelSize(R.dimen.page_margin));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_full_screen_image_gallery);
        this.viewPager = (ViewPager) this.findViewById(R.id.vp);
        Intent intent = this.getIntent();
        if(intent != null) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
                this.imagePaths = extras.getStringArrayList("images");
                // getInt yields 0 when the extra is absent, so the pager then starts at the first
                // image.
                this.startPosition = extras.getInt("position");
            }
        }

        this.setupViewPager();
    }
}
