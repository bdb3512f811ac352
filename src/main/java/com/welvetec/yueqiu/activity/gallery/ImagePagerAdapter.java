/*
 * Feeds a ViewPager one full-screen image page per path in the list. Each page is inflated when
 * the pager asks for it, added to the container and returned as its own key. That is why
 * isViewFromObject compares by identity and destroyItem removes that same object as a view.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.CachedImageLoader;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private final List<String> imagePaths;

    public ImagePagerAdapter(List<String> imagePaths) {
        super();
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View fullScreenImageView = ((LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fullscreen_image, null);
        ImageView imageView = (ImageView) fullScreenImageView.findViewById(R.id.iv);
        String imagePathItem = imagePaths.get(position);
        // A null or empty path adds the page without starting an image request.
        if (!TextUtils.isEmpty(imagePathItem)) {
            CachedImageLoader.getInstance(imageView.getContext()).get(imagePathItem, CachedImageLoader.getImageListener(imageView, 0, 0));
        }
        container.addView(fullScreenImageView);
        return fullScreenImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // The key returned by instantiateItem is the page view itself, so it can be removed
        // directly.
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
