/*
 * Fills a grid with one square, centre-cropped image cell for each non-empty URL in a
 * comma-separated string. setImages replaces the whole list and notifies the grid, and getImages
 * returns that same list. getView reuses a recycled cell by taking its single ImageView child,
 * then asks the shared cached loader for the URL, passing default_photo as both of the listener's
 * images.
 */
package com.welvetec.yueqiu.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.ValidationUtils;
import com.welvetec.yueqiu.view.SquareLayout;

import java.util.ArrayList;

/**
 * Square cells showing the images of a topic, in the order of its comma-separated URL list.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> images = new ArrayList<String>();

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empty entries, such as the one after a trailing comma, are skipped.
     */
    public void setImages(String imgs) {
        // A new list is built rather than the old one cleared, so a list already returned by
        // getImages keeps its contents.
        images = new ArrayList<String>();
        String[] urls = ValidationUtils.splitTrimmed(imgs, ",");
        // A null result from the split leaves the grid empty.
        if (urls != null) {
            for (String url : urls) {
                // Blank pieces are dropped and the rest trimmed again, so "a.jpg, ,b.jpg," yields
                // only a.jpg and b.jpg, whatever spacing splitTrimmed left.
                if (url.trim().length() > 0) {
                    images.add(url.trim());
                }
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getImages() {
        return images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after setImages the same id can name a different URL.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            SquareLayout cell = new SquareLayout(context);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image fills the square cell, and CENTER_CROP fills it without distortion by
            // cutting the longer side.
            cell.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            convertView = cell;
        } else {
            // Every convertView is expected to be a cell built above, with its ImageView as child
            // 0. Another view shape would fail the cast.
            imageView = (ImageView) ((ViewGroup) convertView).getChildAt(0);
        }
        ImageLoader.ImageListener listener = CachedImageLoader.getImageListener(imageView, R.drawable.default_photo,
                R.drawable.default_photo);
        // A request is made on every bind, including for recycled cells, so a cell always asks for
        // the URL at its current position.
        CachedImageLoader.getInstance(context).get(images.get(position), listener);
        return convertView;
    }
}
