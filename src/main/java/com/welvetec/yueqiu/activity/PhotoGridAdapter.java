/*
 * Grid adapter showing the activity's photos followed by an add tile, and photos only once there
 * are nine of them.
 */
package com.welvetec.yueqiu.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.gallery.ImageLoaderHelper;

public class PhotoGridAdapter extends BaseAdapter {

	private Context context;

	final AddTeamTopicsActivity activity;
	public PhotoGridAdapter(AddTeamTopicsActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Example: 3 photos give 4 cells (photos plus the add tile), 9 photos give 9 cells with no
		// add tile, and a null list gives only the add tile.
		return activity.photos == null ? 1 : (activity.photos.size() == 9?9:activity.photos.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		if(activity.photos != null && activity.photos.size() == 9)
			return activity.photos.get(position);
		// The add tile position maps to null.
		return (activity.photos != null && position < activity.photos.size() ? activity.photos.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not reused.
		View view = View.inflate(context, R.layout.image_item_layout, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.item_grid_image);
		ImageView deleteView = (ImageView) view.findViewById(R.id.delete);
		// The tag carries the position that the shared click listener reads back.
		deleteView.setTag(position);
		if (isAddTile(position)) {
			imageView.setImageResource(R.drawable.btn_add_pic);
			imageView.setBackgroundResource(R.color.line_color);
			deleteView.setVisibility(View.GONE);
		} else {
			String path = activity.photos.get(position).path;
			if (!path.contains("file://") && !path.contains("content://")) path = "file:///" + path;
			ImageLoaderHelper.getInstance(context).getImageLoader()
					.displayImage(path, imageView, ImageLoaderHelper.getInstance(context).getDisplayOptions());
		}
		deleteView.setOnClickListener(activity.clickListener);
		return view;

	}

	/**
	 * The add tile sits at index photos.size(); with nine photos the count is nine, so that index
	 * is never requested.
	 */
	private boolean isAddTile(int position) {
		return position == (activity.photos == null ? 0 : activity.photos.size());
	}

}
