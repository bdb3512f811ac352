/*
 * Shows image thumbnails in a grid and marks the ones found in a selection list shared with
 * ImagesActivity. getView resets each cell's check mark from that list every time the cell is
 * bound, since a recycled cell carries the previous photo's state. toggleSelection adds or removes
 * a photo and flips the tapped cell's mark at once.
 */
package com.welvetec.yueqiu.activity.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.gallery.bean.Photo;

import java.util.List;

public class PhotoGridAdapter extends ItemAdapter<Photo> {
    /**
     * Not copied, so adding and removing here changes the activity's selectedPhotos.
     */
    private List<Photo> selected;

    public PhotoGridAdapter(Context context, List<Photo> list, List<Photo> selected) {
        super(context, list);
        this.selected = selected;
    }

    public void toggleSelection(int position, View view) {
        Photo photo = this.items.get(position);
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) view.getTag();
        // contains and remove rely on Photo.equals, so photos carried in from an earlier screen
        // match only if equals treats them as equal.
        if (this.selected.contains(photo)) {
            this.selected.remove(photo);
            // INVISIBLE keeps the mark's space.
            photoViewHolder.checkBox.setVisibility(View.INVISIBLE);
            return;
        }
        this.selected.add(photo);
        photoViewHolder.checkBox.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder photoViewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_images_item, parent, false);
            photoViewHolder = new PhotoViewHolder(this);
            photoViewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.iv);
            photoViewHolder.checkBox = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(photoViewHolder);
        } else {
            photoViewHolder = (PhotoViewHolder) convertView.getTag();
        }
        Photo photo = this.items.get(position);
        // A null selection shows every cell unmarked.
        if (selected == null || !this.selected.contains(photo)) {
            photoViewHolder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            photoViewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        ImageLoaderHelper.getInstance(context).getImageLoader().displayImage("file:///" + photo.path, photoViewHolder.thumbnail, ImageLoaderHelper.getInstance(context).getDisplayOptions());
        return convertView;
    }
}
